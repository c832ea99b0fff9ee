package com.evtenix.designerassist;

/**
 * Color IDs run from 0x7F080000 to 0x7F08001C with no gaps; white is 2131230743, entry 0x17.
 */
public final class R$color {
    /**
     * Each int is a resource ID, not an ARGB value; resolve it through the app resources to get
     * the actual color.
     */
    public static final int black = 2131230720;
    public static final int bottom_text_checked = 2131230721;
    public static final int bottom_text_uncheck = 2131230722;
    public static final int default_circle_indicator_fill_color = 2131230723;
    public static final int default_circle_indicator_page_color = 2131230724;
    public static final int default_circle_indicator_stroke_color = 2131230725;
    public static final int default_line_indicator_selected_color = 2131230726;
    public static final int default_line_indicator_unselected_color = 2131230727;
    public static final int default_title_indicator_footer_color = 2131230728;
    public static final int default_title_indicator_selected_color = 2131230729;
    public static final int default_title_indicator_text_color = 2131230730;
    public static final int default_underline_indicator_selected_color = 2131230731;
    /**
     * The selector entries 0x18 to 0x1A come after white in value though listed before it, so the
     * field order says nothing about ID order.
     */
    public static final int selector_main_bottom_tab_text = 2131230744;
    public static final int selector_project_tab_text = 2131230745;
    public static final int selector_study_top_tab_text = 2131230746;
    public static final int tb_munion_item_force = 2131230732;
    public static final int text_color = 2131230733;
    public static final int text_gray = 2131230734;
    public static final int vpi__background_holo_dark = 2131230735;
    public static final int vpi__background_holo_light = 2131230736;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131230737;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131230738;
    public static final int vpi__bright_foreground_holo_dark = 2131230739;
    public static final int vpi__bright_foreground_holo_light = 2131230740;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131230741;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131230742;
    public static final int white = 2131230743;
    public static final int vpi__dark_theme = 2131230747;
    public static final int vpi__light_theme = 2131230748;
}
