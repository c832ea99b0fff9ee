package com.evtenix.designerassist;

/**
 * Drawable resource ids for this package, one int constant per drawable name. Fields are static
 * final int with constant initializers, so javac copies each value into any class that reads it.
 * Code compiled against an older copy of this class keeps the old numbers until it is recompiled.
 * The build tool regenerates these values, so code should pass them to resource lookups by field
 * name and never store or persist the raw numbers.
 */
public final class R$drawable {
    /**
     * This id is out of the alphabetical sequence. 2130837889 = 0x7F020181, entry 385, which is
     * one past vpi__tab_unselected_pressed_holo (entry 384). Sixteen names use 2130837889 to
     * 2130837904 as a second run after the first. Fields are listed by name, not by id, so source
     * order does not show numeric order.
     */
    public static final int activity_bg = 2130837889;
    /**
     * This is the lowest id in the class: 2130837504 = 0x7F020000. The top byte 0x7F marks the app
     * package, the next byte 0x02 marks the drawable type shared by every field here, and the low
     * 16 bits are entry 0. The first run of ids then rises by one per name in alphabetical order,
     * so add_plan_img (2130837505) is entry 1.
     */
    public static final int add_kehu_img = 2130837504;
    public static final int add_plan_img = 2130837505;
    public static final int add_project_img = 2130837506;
    public static final int app_bg = 2130837507;
    public static final int app_logo_img = 2130837508;
    public static final int assist_default_img = 2130837509;
    public static final int auth_follow_cb_chd = 2130837510;
    public static final int auth_follow_cb_unc = 2130837511;
    public static final int auth_title_back = 2130837512;
    public static final int base_action_bar_bg = 2130837513;
    public static final int base_tabpager_indicator_selected = 2130837514;
    /**
     * This name belongs to the second run (2130837890), so it does not sit next to
     * base_tabpager_indicator_selected numerically. The two ids are 376 apart even though the
     * names differ only in their suffix.
     */
    public static final int base_tabpager_indicator_unselecte = 2130837890;
    public static final int bg_edittext_normal = 2130837515;
    public static final int blue_point = 2130837516;
    public static final int btn_back_bg = 2130837517;
    public static final int btn_back_nor = 2130837518;
    public static final int btn_comment_bg = 2130837519;
    public static final int btn_style_head_gather_view_button = 2130837520;
    public static final int check = 2130837521;
    public static final int checknull = 2130837522;
    public static final int choosebar_down = 2130837523;
    public static final int choosebar_press_down = 2130837524;
    public static final int choosebar_press_up = 2130837525;
    public static final int classic_platform_corners_bg = 2130837526;
    public static final int close_dialog_btn_unpress = 2130837527;
    public static final int comment_edit_bg = 2130837528;
    public static final int comment_list_divider_bg = 2130837529;
    /**
     * These pressed/unpress pair belongs to the second run (2130837891 and 2130837892), while
     * selector_common_list_item_bg is in the first run at 2130837707. Treat the three as unrelated
     * numbers.
     */
    public static final int commom_list_item_bg_pressed = 2130837891;
    public static final int commom_list_item_bg_unpress = 2130837892;
    public static final int common_edit_bg = 2130837530;
    public static final int contact_head_custom_img = 2130837531;
    public static final int contact_head_design_img = 2130837532;
    public static final int contact_head_material_img = 2130837533;
    public static final int contact_head_process_img = 2130837534;
    /**
     * contact_type_bg1 to bg4 are consecutive here for the same alphabetical reason. Index into
     * them with an explicit array of these fields, not by adding an offset to bg1.
     */
    public static final int contact_type_bg1 = 2130837535;
    public static final int contact_type_bg2 = 2130837536;
    public static final int contact_type_bg3 = 2130837537;
    public static final int contact_type_bg4 = 2130837538;
    public static final int default_ptr_flip = 2130837539;
    public static final int default_ptr_rotate = 2130837540;
    public static final int dialog_bg = 2130837541;
    public static final int dialog_load_bg = 2130837542;
    public static final int dialog_note_type_bg = 2130837543;
    public static final int dialog_operate_bg = 2130837544;
    public static final int edit_bg = 2130837545;
    /**
     * This name is in the second run (2130837893), so it is not adjacent to edit_bg (2130837545)
     * despite the shared prefix.
     */
    public static final int edit_bg_not_enable = 2130837893;
    public static final int edit_user_head_img = 2130837546;
    public static final int edittext_back = 2130837547;
    public static final int expand_tab_selector = 2130837548;
    public static final int ic_launcher = 2130837549;
    public static final int img_add_pic = 2130837550;
    public static final int img_add_plan_item = 2130837551;
    public static final int img_add_planitem_space = 2130837552;
    public static final int img_browse_back = 2130837553;
    public static final int img_cancel = 2130837554;
    public static final int img_delete_plan_item = 2130837555;
    public static final int img_plan_note_time = 2130837556;
    public static final int img_tool_logo = 2130837557;
    public static final int indicator_arrow = 2130837558;
    public static final int indicator_bg_bottom = 2130837559;
    public static final int indicator_bg_top = 2130837560;
    public static final int inspiration_detail_comment_img = 2130837561;
    public static final int inspiration_detail_favorite_false_img = 2130837562;
    public static final int inspiration_detail_favorite_img = 2130837563;
    public static final int inspiration_detail_favorite_true_img = 2130837564;
    public static final int inspiration_detail_share_img = 2130837565;
    public static final int inspiration_filter_bg = 2130837566;
    public static final int inspiration_item_comment_img = 2130837567;
    public static final int inspiration_item_favorite_img = 2130837568;
    public static final int inspiration_item_share_img = 2130837569;
    public static final int inspiration_page_search_img = 2130837570;
    public static final int light_blue_point = 2130837571;
    /**
     * This name is in the second run at 2130837894, apart from the other tab drawables in the
     * first run.
     */
    public static final int linggan_tab_bg = 2130837894;
    public static final int list_item_border_bg = 2130837572;
    public static final int load_app = 2130837573;
    public static final int load_default_img = 2130837574;
    public static final int loading_bg = 2130837575;
    public static final int login_edit_accout_img = 2130837576;
    public static final int login_edit_bg = 2130837577;
    public static final int login_edit_password_img = 2130837578;
    public static final int login_page_login_btn_bg_pressed = 2130837579;
    public static final int login_page_login_btn_bg_unpress = 2130837580;
    public static final int login_page_logo_img = 2130837581;
    public static final int logo_bluetooth = 2130837582;
    public static final int logo_douban = 2130837583;
    public static final int logo_dropbox = 2130837584;
    public static final int logo_email = 2130837585;
    public static final int logo_evernote = 2130837586;
    public static final int logo_facebook = 2130837587;
    public static final int logo_facebookmessenger = 2130837588;
    public static final int logo_flickr = 2130837589;
    public static final int logo_foursquare = 2130837590;
    public static final int logo_googleplus = 2130837591;
    public static final int logo_instagram = 2130837592;
    public static final int logo_instapaper = 2130837593;
    public static final int logo_kaixin = 2130837594;
    public static final int logo_kakaostory = 2130837595;
    public static final int logo_kakaotalk = 2130837596;
    public static final int logo_laiwang = 2130837597;
    public static final int logo_laiwangmoments = 2130837598;
    public static final int logo_line = 2130837599;
    public static final int logo_linkedin = 2130837600;
    public static final int logo_mingdao = 2130837601;
    public static final int logo_pinterest = 2130837602;
    public static final int logo_pocket = 2130837603;
    public static final int logo_qq = 2130837604;
    public static final int logo_qzone = 2130837605;
    public static final int logo_renren = 2130837606;
    public static final int logo_shortmessage = 2130837607;
    public static final int logo_sinaweibo = 2130837608;
    public static final int logo_sohusuishenkan = 2130837609;
    public static final int logo_tencentweibo = 2130837610;
    public static final int logo_tumblr = 2130837611;
    public static final int logo_twitter = 2130837612;
    public static final int logo_vkontakte = 2130837613;
    public static final int logo_wechat = 2130837614;
    public static final int logo_wechatfavorite = 2130837615;
    public static final int logo_wechatmoments = 2130837616;
    public static final int logo_whatsapp = 2130837617;
    public static final int logo_yixin = 2130837618;
    public static final int logo_yixinmoments = 2130837619;
    public static final int logo_youdao = 2130837620;
    public static final int main_bottom_tab_bg = 2130837621;
    public static final int main_page_product_type_point_indicator = 2130837622;
    public static final int main_page_product_type_point_indicator_c = 2130837623;
    public static final int main_page_serach_img = 2130837624;
    /**
     * This name is in the second run at 2130837895, away from main_bottom_tab_bg (2130837621) in
     * the first run.
     */
    public static final int main_top_title_bg = 2130837895;
    public static final int margin_divider = 2130837625;
    public static final int material_add_comment_img = 2130837626;
    public static final int material_comment_count_img = 2130837627;
    public static final int more_comment = 2130837628;
    public static final int my_edit_img = 2130837629;
    public static final int my_favorite_img = 2130837630;
    public static final int my_jiangxiang_img = 2130837631;
    public static final int my_kehu_img = 2130837632;
    public static final int my_locate_img = 2130837633;
    public static final int my_page_amount_img = 2130837634;
    public static final int my_page_collect_img = 2130837635;
    public static final int my_page_config_img = 2130837636;
    public static final int my_page_contact_img = 2130837637;
    public static final int my_page_edit_user_img = 2130837638;
    public static final int my_page_locate_img = 2130837639;
    public static final int my_page_plan_img = 2130837640;
    public static final int my_page_project_img = 2130837641;
    public static final int my_page_userhead_img = 2130837642;
    public static final int my_plan_img = 2130837643;
    public static final int my_price_img = 2130837644;
    public static final int my_renzheng_img = 2130837645;
    public static final int my_set_up_img = 2130837646;
    public static final int my_user_info_bg = 2130837647;
    public static final int my_zixun_img = 2130837648;
    /**
     * The navigator ids rise by one in numeric suffix order (2130837649 to 2130837652) only
     * because the names sort that way. A navigator10 would sort between navigator01 and
     * navigator02 and shift the others.
     */
    public static final int navigator01 = 2130837649;
    public static final int navigator02 = 2130837650;
    public static final int navigator03 = 2130837651;
    public static final int navigator04 = 2130837652;
    /**
     * The four note_club_point_tool colors are ordered blue, green, purple, red by name, not by
     * any meaning of the color. Code that maps a type to a color should name the fields directly.
     */
    public static final int note_club_point_tool_blue = 2130837653;
    public static final int note_club_point_tool_green = 2130837654;
    public static final int note_club_point_tool_purple = 2130837655;
    public static final int note_club_point_tool_red = 2130837656;
    public static final int page_indicator_focused = 2130837657;
    public static final int page_indicator_unfocused = 2130837658;
    public static final int pin = 2130837659;
    public static final int plan_info_edit_img = 2130837660;
    public static final int plan_info_save_img = 2130837661;
    public static final int pop_win_bootom_bg = 2130837662;
    public static final int pop_win_edit_bg = 2130837663;
    public static final int pop_win_main_bg = 2130837664;
    public static final int pop_win_top_bg = 2130837665;
    public static final int popup_tab_bg_pressed = 2130837666;
    public static final int popup_tab_bg_unpressed = 2130837667;
    public static final int progress_bar_states = 2130837668;
    public static final int proj_detail_amount_img = 2130837669;
    public static final int proj_detail_contact_img = 2130837670;
    public static final int proj_detail_note_img = 2130837671;
    public static final int proj_detail_plan_img = 2130837672;
    public static final int proj_detail_time_img = 2130837673;
    public static final int project_add_img = 2130837674;
    public static final int project_item_amount_img = 2130837675;
    public static final int project_item_contacts_img = 2130837676;
    public static final int project_item_plans_img = 2130837677;
    public static final int project_tab_indicator = 2130837678;
    public static final int project_tool_kehu_img = 2130837679;
    public static final int project_tool_plans_img = 2130837680;
    public static final int project_tool_projects_img = 2130837681;
    public static final int publicloading = 2130837682;
    public static final int radio_button_style = 2130837683;
    public static final int radio_infos_img_selected = 2130837684;
    public static final int radio_infos_img_unselect = 2130837685;
    public static final int radio_main_page_img_selected = 2130837686;
    public static final int radio_main_page_img_unselect = 2130837687;
    public static final int radio_my_center_img_selected = 2130837688;
    public static final int radio_my_center_img_unselect = 2130837689;
    public static final int radio_projects_img_selected = 2130837690;
    public static final int radio_projects_img_unselect = 2130837691;
    public static final int radiobutton = 2130837692;
    public static final int register_activity_phone_img = 2130837693;
    public static final int register_activity_psw_img = 2130837694;
    public static final int register_activity_verifycode_img = 2130837695;
    public static final int register_code_img = 2130837696;
    public static final int register_page_phone_edit_left_bg = 2130837697;
    /**
     * The enable/unenable pair takes consecutive second-run ids, 2130837896 and 2130837897. The
     * left-side drawable just above is in the first run at 2130837697.
     */
    public static final int register_page_phone_edit_right_bg_enable = 2130837896;
    public static final int register_page_phone_edit_right_bg_unenable = 2130837897;
    public static final int register_phone_img = 2130837698;
    public static final int register_psw_img = 2130837699;
    /**
     * This pair is also in the second run, at 2130837898 and 2130837899, separate from the
     * first-run selector_rep_get_code_btn_bg (2130837715).
     */
    public static final int rep_phone_edit_right_bg_enable = 2130837898;
    public static final int rep_phone_edit_right_bg_unenable = 2130837899;
    public static final int save_img = 2130837700;
    public static final int search_btn_bg = 2130837701;
    public static final int search_edit_bg = 2130837702;
    public static final int search_hot_tag_img = 2130837703;
    public static final int search_page_edit_bg = 2130837704;
    public static final int search_recommend_tag_img = 2130837705;
    public static final int search_tag_list_item_bg = 2130837706;
    public static final int selector_common_list_item_bg = 2130837707;
    public static final int selector_common_submit_btn_bg = 2130837708;
    public static final int selector_edit_bg = 2130837709;
    /**
     * The bottom-tab selectors sort as first, forth, second, third, so their ids (2130837710 to
     * 2130837713) do not follow tab position. Tab order must come from the code that uses them,
     * not from these numbers.
     */
    public static final int selector_main_bottom_tab_first = 2130837710;
    public static final int selector_main_bottom_tab_forth = 2130837711;
    public static final int selector_main_bottom_tab_second = 2130837712;
    public static final int selector_main_bottom_tab_third = 2130837713;
    public static final int selector_material_page_top_tab__text_color = 2130837714;
    public static final int selector_rep_get_code_btn_bg = 2130837715;
    public static final int selector_rp_get_code_btn_bg = 2130837716;
    public static final int selector_study_top_tab_left = 2130837717;
    public static final int selector_study_top_tab_right = 2130837718;
    public static final int selector_tabtext = 2130837719;
    public static final int selector_text_color_btn_search = 2130837720;
    public static final int selector_title_bar_bg = 2130837721;
    public static final int selector_title_bar_right_bg = 2130837722;
    public static final int selector_user_center_update_user_btn = 2130837723;
    public static final int setup_page_about_us_img = 2130837724;
    public static final int setup_page_check_upload_img = 2130837725;
    public static final int setup_page_feedback_img = 2130837726;
    public static final int setup_page_linkus_img = 2130837727;
    /**
     * The logout pressed/unpress pair is in the second run (2130837900 and 2130837901), between
     * the first-run setup_page ids 2130837727 and 2130837728.
     */
    public static final int setup_page_logout_btn_bg_pressed = 2130837900;
    public static final int setup_page_logout_btn_bg_unpress = 2130837901;
    public static final int setup_page_update_psw_img = 2130837728;
    public static final int setup_page_weixin_img = 2130837729;
    public static final int skyblue_actionbar_back_btn = 2130837730;
    public static final int skyblue_actionbar_ok_btn = 2130837731;
    public static final int skyblue_editpage_bg = 2130837732;
    public static final int skyblue_editpage_close = 2130837733;
    public static final int skyblue_editpage_divider = 2130837734;
    public static final int skyblue_editpage_image_bg = 2130837735;
    public static final int skyblue_editpage_image_remove = 2130837736;
    public static final int skyblue_logo_baidutieba = 2130837737;
    public static final int skyblue_logo_baidutieba_checked = 2130837738;
    public static final int skyblue_logo_bluetooth = 2130837739;
    public static final int skyblue_logo_bluetooth_checked = 2130837740;
    public static final int skyblue_logo_douban = 2130837741;
    public static final int skyblue_logo_douban_checked = 2130837742;
    public static final int skyblue_logo_dropbox = 2130837743;
    public static final int skyblue_logo_dropbox_checked = 2130837744;
    public static final int skyblue_logo_email = 2130837745;
    public static final int skyblue_logo_email_checked = 2130837746;
    public static final int skyblue_logo_evernote = 2130837747;
    public static final int skyblue_logo_evernote_checked = 2130837748;
    public static final int skyblue_logo_facebook = 2130837749;
    public static final int skyblue_logo_facebook_checked = 2130837750;
    public static final int skyblue_logo_facebookmessenger = 2130837751;
    public static final int skyblue_logo_facebookmessenger_checked = 2130837752;
    public static final int skyblue_logo_flickr = 2130837753;
    public static final int skyblue_logo_flickr_checked = 2130837754;
    public static final int skyblue_logo_foursquare = 2130837755;
    public static final int skyblue_logo_foursquare_checked = 2130837756;
    public static final int skyblue_logo_googleplus = 2130837757;
    public static final int skyblue_logo_googleplus_checked = 2130837758;
    public static final int skyblue_logo_instagram = 2130837759;
    public static final int skyblue_logo_instagram_checked = 2130837760;
    public static final int skyblue_logo_instapaper = 2130837761;
    public static final int skyblue_logo_instapaper_checked = 2130837762;
    public static final int skyblue_logo_kaixin = 2130837763;
    public static final int skyblue_logo_kaixin_checked = 2130837764;
    public static final int skyblue_logo_kakaostory = 2130837765;
    public static final int skyblue_logo_kakaostory_checked = 2130837766;
    public static final int skyblue_logo_kakaotalk = 2130837767;
    public static final int skyblue_logo_kakaotalk_checked = 2130837768;
    public static final int skyblue_logo_laiwangmoments = 2130837769;
    public static final int skyblue_logo_laiwangmoments_checked = 2130837770;
    public static final int skyblue_logo_line = 2130837771;
    public static final int skyblue_logo_line_checked = 2130837772;
    public static final int skyblue_logo_linkedin = 2130837773;
    public static final int skyblue_logo_linkedin_checked = 2130837774;
    public static final int skyblue_logo_mingdao = 2130837775;
    public static final int skyblue_logo_mingdao_checked = 2130837776;
    public static final int skyblue_logo_neteasemicroblog = 2130837777;
    public static final int skyblue_logo_neteasemicroblog_checked = 2130837778;
    public static final int skyblue_logo_pinterest = 2130837779;
    public static final int skyblue_logo_pinterest_checked = 2130837780;
    public static final int skyblue_logo_pocket = 2130837781;
    public static final int skyblue_logo_pocket_checked = 2130837782;
    /**
     * Each _checked variant gets the id right after its plain logo only because the name sorts
     * immediately after it; for example qq is 2130837783 and qq_checked is 2130837784. Look up the
     * checked id by its own field rather than computing it as id + 1. A new name that sorts
     * between the two would break that arithmetic.
     */
    public static final int skyblue_logo_qq = 2130837783;
    public static final int skyblue_logo_qq_checked = 2130837784;
    public static final int skyblue_logo_qzone = 2130837785;
    public static final int skyblue_logo_qzone_checked = 2130837786;
    public static final int skyblue_logo_renren = 2130837787;
    public static final int skyblue_logo_renren_checked = 2130837788;
    public static final int skyblue_logo_shortmessage = 2130837789;
    public static final int skyblue_logo_shortmessage_checked = 2130837790;
    public static final int skyblue_logo_sinaweibo = 2130837791;
    public static final int skyblue_logo_sinaweibo_checked = 2130837792;
    public static final int skyblue_logo_sohumicroblog = 2130837793;
    public static final int skyblue_logo_sohumicroblog_checked = 2130837794;
    public static final int skyblue_logo_sohusuishenkan = 2130837795;
    public static final int skyblue_logo_sohusuishenkan_checked = 2130837796;
    public static final int skyblue_logo_tencentweibo = 2130837797;
    public static final int skyblue_logo_tencentweibo_checked = 2130837798;
    public static final int skyblue_logo_tumblr = 2130837799;
    public static final int skyblue_logo_tumblr_checked = 2130837800;
    public static final int skyblue_logo_twitter = 2130837801;
    public static final int skyblue_logo_twitter_checked = 2130837802;
    public static final int skyblue_logo_vkontakte = 2130837803;
    public static final int skyblue_logo_vkontakte_checked = 2130837804;
    public static final int skyblue_logo_wechat = 2130837805;
    public static final int skyblue_logo_wechat_checked = 2130837806;
    public static final int skyblue_logo_wechatfavorite = 2130837807;
    public static final int skyblue_logo_wechatfavorite_checked = 2130837808;
    public static final int skyblue_logo_wechatmoments = 2130837809;
    public static final int skyblue_logo_wechatmoments_checked = 2130837810;
    public static final int skyblue_logo_whatsapp = 2130837811;
    public static final int skyblue_logo_whatsapp_checked = 2130837812;
    public static final int skyblue_logo_yixin = 2130837813;
    public static final int skyblue_logo_yixin_checked = 2130837814;
    public static final int skyblue_logo_yixinmoments = 2130837815;
    public static final int skyblue_logo_yixinmoments_checked = 2130837816;
    public static final int skyblue_logo_youdao = 2130837817;
    public static final int skyblue_logo_youdao_checked = 2130837818;
    /**
     * The checked, checked_disabled, list_item and selected ids are separate constants with no
     * numeric link to one another. Code that switches between states has to name each field it
     * needs.
     */
    public static final int skyblue_platform_checked = 2130837819;
    public static final int skyblue_platform_checked_disabled = 2130837820;
    public static final int skyblue_platform_list_item = 2130837821;
    public static final int skyblue_platform_list_item_selected = 2130837822;
    public static final int skyblue_platform_list_selector = 2130837823;
    public static final int slidingmenu_shadow = 2130837824;
    public static final int ssdk_auth_title_back = 2130837825;
    public static final int ssdk_back_arr = 2130837826;
    public static final int ssdk_logo = 2130837827;
    public static final int ssdk_oks_ptr_ptr = 2130837828;
    public static final int ssdk_oks_shake_to_share_back = 2130837829;
    public static final int ssdk_oks_yaoyiyao = 2130837830;
    public static final int ssdk_title_div = 2130837831;
    public static final int study_infos_selected_img = 2130837832;
    public static final int study_infos_unselecte_img = 2130837833;
    public static final int study_kecheng_selected_img = 2130837834;
    public static final int study_kecheng_unselecte_img = 2130837835;
    public static final int tab_indicator = 2130837836;
    public static final int tb_munion_icon = 2130837837;
    public static final int tb_munion_item_selector = 2130837838;
    public static final int title_back = 2130837839;
    public static final int title_back_pressed = 2130837840;
    public static final int title_back_unpress = 2130837841;
    /**
     * title_bar_pressed and title_bar_unpress are in the second run (2130837902 and 2130837903).
     * Similar names such as title_back_pressed (2130837840) and selector_title_bar_bg (2130837721)
     * are in the first run.
     */
    public static final int title_bar_pressed = 2130837902;
    public static final int title_bar_unpress = 2130837903;
    public static final int title_shadow = 2130837842;
    public static final int tool_page_contact_img = 2130837843;
    public static final int tool_page_plan_img = 2130837844;
    public static final int tool_page_proj_img = 2130837845;
    public static final int top_bar_right_pressed_bg = 2130837846;
    public static final int top_bar_right_unpress_bg = 2130837847;
    /**
     * This is the last id in the class: 2130837904 = 0x7F020190, entry 400. That makes 401
     * drawable entries in all, from entry 0 through 400, with no gaps.
     */
    public static final int transparent = 2130837904;
    public static final int umeng_common_gradient_green = 2130837848;
    public static final int umeng_common_gradient_orange = 2130837849;
    public static final int umeng_common_gradient_red = 2130837850;
    public static final int umeng_update_btn_check_off_focused_holo_light = 2130837851;
    public static final int umeng_update_btn_check_off_holo_light = 2130837852;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837853;
    public static final int umeng_update_btn_check_on_focused_holo_light = 2130837854;
    public static final int umeng_update_btn_check_on_holo_light = 2130837855;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837856;
    public static final int umeng_update_button_cancel_bg_focused = 2130837857;
    public static final int umeng_update_button_cancel_bg_normal = 2130837858;
    public static final int umeng_update_button_cancel_bg_selector = 2130837859;
    public static final int umeng_update_button_cancel_bg_tap = 2130837860;
    public static final int umeng_update_button_check_selector = 2130837861;
    public static final int umeng_update_button_close_bg_selector = 2130837862;
    public static final int umeng_update_button_ok_bg_focused = 2130837863;
    public static final int umeng_update_button_ok_bg_normal = 2130837864;
    public static final int umeng_update_button_ok_bg_selector = 2130837865;
    public static final int umeng_update_button_ok_bg_tap = 2130837866;
    public static final int umeng_update_close_bg_normal = 2130837867;
    public static final int umeng_update_close_bg_tap = 2130837868;
    public static final int umeng_update_dialog_bg = 2130837869;
    public static final int umeng_update_title_bg = 2130837870;
    public static final int umeng_update_wifi_disable = 2130837871;
    public static final int user_center_my_collect_item_img = 2130837872;
    public static final int user_center_next_page_img = 2130837873;
    public static final int user_center_set_up_item_img = 2130837874;
    public static final int user_center_top_bg = 2130837875;
    public static final int user_center_update_user_btn_pressed = 2130837876;
    public static final int user_center_update_user_btn_unpress = 2130837877;
    public static final int user_default_head_img = 2130837878;
    public static final int user_head_img = 2130837879;
    public static final int user_info_edit_left_bg = 2130837880;
    public static final int user_info_edit_right_bg = 2130837881;
    public static final int vpi__tab_indicator = 2130837882;
    public static final int vpi__tab_selected_focused_holo = 2130837883;
    public static final int vpi__tab_selected_holo = 2130837884;
    public static final int vpi__tab_selected_pressed_holo = 2130837885;
    public static final int vpi__tab_unselected_focused_holo = 2130837886;
    public static final int vpi__tab_unselected_holo = 2130837887;
    /**
     * This is the highest id of the first run: 2130837888 = 0x7F020180, entry 384. The first run
     * therefore covers entries 0 through 384, which is 385 names. Adding or removing a name that
     * sorts before this one shifts every later id in the run.
     */
    public static final int vpi__tab_unselected_pressed_holo = 2130837888;
}
