package com.evtenix.designerassist;

/**
 * This is the ID of the raw resource beep (0x7F050000). Open it by this ID, not by a file path.
 */
public final class R$raw {
    public static final int beep = 2131034112;
}
