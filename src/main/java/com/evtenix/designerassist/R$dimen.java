package com.evtenix.designerassist;

/**
 * Dimension IDs run from 0x7F060000 to 0x7F060018; 2131099672 is entry 0x18, the 25th and last.
 */
public final class R$dimen {
    /**
     * These ints only identify dimension resources; the pixel size comes from a resource lookup at
     * run time and can differ with screen density.
     */
    public static final int activity_horizontal_margin = 2131099648;
    public static final int activity_vertical_margin = 2131099649;
    public static final int default_circle_indicator_radius = 2131099650;
    public static final int default_circle_indicator_stroke_width = 2131099651;
    public static final int default_line_indicator_gap_width = 2131099652;
    public static final int default_line_indicator_line_width = 2131099653;
    public static final int default_line_indicator_stroke_width = 2131099654;
    public static final int default_title_indicator_clip_padding = 2131099655;
    public static final int default_title_indicator_footer_indicator_height = 2131099656;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131099657;
    public static final int default_title_indicator_footer_line_height = 2131099658;
    public static final int default_title_indicator_footer_padding = 2131099659;
    public static final int default_title_indicator_text_size = 2131099660;
    public static final int default_title_indicator_title_padding = 2131099661;
    public static final int default_title_indicator_top_padding = 2131099662;
    public static final int header_footer_left_right_padding = 2131099663;
    public static final int header_footer_top_bottom_padding = 2131099664;
    public static final int indicator_corner_radius = 2131099665;
    public static final int indicator_internal_padding = 2131099666;
    public static final int indicator_right_padding = 2131099667;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099668;
    public static final int list_padding = 2131099669;
    public static final int shadow_width = 2131099670;
    public static final int slidingmenu_offset = 2131099671;
    public static final int slidingmenu_width = 2131099672;
}
