package com.evtenix.designerassist;

/**
 * Animation resource IDs: 2130968576 is 0x7F040000, entry 0, and each later field is one higher,
 * up to entry 0x0B.
 */
public final class R$anim {
    public static final int dialog_load_animation = 2130968576;
    public static final int plan_list_item_in = 2130968577;
    public static final int push_bottom_in = 2130968578;
    public static final int push_bottom_out = 2130968579;
    public static final int push_left_in = 2130968580;
    public static final int push_left_out = 2130968581;
    public static final int push_right_in = 2130968582;
    public static final int push_right_out = 2130968583;
    public static final int slide_in_from_bottom = 2130968584;
    public static final int slide_in_from_top = 2130968585;
    public static final int slide_out_to_bottom = 2130968586;
    public static final int slide_out_to_top = 2130968587;
}
