package com.evtenix.designerassist;

public final class R {
}
