package com.evtenix.designerassist;

/**
 * Each value is the ID of an integer resource, not the integer itself. Read the actual number
 * through Resources.getInteger with this ID.
 */
public final class R$integer {
    public static final int default_circle_indicator_orientation = 2131361792;
    public static final int default_title_indicator_footer_indicator_style = 2131361793;
    public static final int default_title_indicator_line_position = 2131361794;
    public static final int default_underline_indicator_fade_delay = 2131361795;
    public static final int default_underline_indicator_fade_length = 2131361796;
    public static final int num_cols = 2131361797;
}
