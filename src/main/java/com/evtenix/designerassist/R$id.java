package com.evtenix.designerassist;

/**
 * Resource ID constants for views and other named items. Each value has the form 0xPPTTEEEE: a
 * package byte, a type byte and an entry index. Every value in this class starts with 0x7F09, so
 * entries here differ only in the low 16 bits. Each field is a static final int set from a
 * constant, so Java treats it as a compile-time constant and copies the number into every class
 * that reads it. Changing a value here without rebuilding those readers leaves them holding the
 * old number. These numbers identify resources only within one build, so never store them in
 * files, preferences or on a server and expect the same resource later. Refer to them by name.
 */
public final class R$id {
    /**
     * Worked example: 2131296260 is 0x7F090004, which is package 0x7F, type 0x09, entry 4. The
     * order of the fields does not follow entry order: the first four lines here are entries 4, 5,
     * 0 and 1.
     */
    public static final int both = 2131296260;
    public static final int disabled = 2131296261;
    /**
     * This is entry 0 of the type, 0x7F090000 = 2131296256. Zero itself is never a valid resource
     * ID, because Android lookups treat 0 as "no resource". Every value here is far above it, so a
     * field left at 0 elsewhere can be told apart from any of these.
     */
    public static final int gridview = 2131296256;
    public static final int item_touch_helper_previous_elevation = 2131296257;
    public static final int scrollview = 2131296258;
    public static final int webview = 2131296259;
    public static final int manualOnly = 2131296262;
    public static final int pullDownFromTop = 2131296263;
    public static final int pullFromEnd = 2131296264;
    public static final int pullFromStart = 2131296265;
    public static final int pullUpFromBottom = 2131296266;
    public static final int flip = 2131296267;
    public static final int rotate = 2131296268;
    public static final int none = 2131296269;
    public static final int triangle = 2131296270;
    public static final int underline = 2131296271;
    public static final int bottom = 2131296272;
    public static final int top = 2131296273;
    public static final int main_page_title = 2131296274;
    public static final int btnBack = 2131296275;
    public static final int img_logo = 2131296276;
    public static final int info = 2131296277;
    public static final int text_address = 2131296278;
    public static final int comment_list_view = 2131296279;
    public static final int edit_comment = 2131296280;
    public static final int btn_add_comment = 2131296281;
    public static final int plan_detail_layout = 2131296282;
    public static final int img_share = 2131296283;
    public static final int rl_favorite = 2131296284;
    public static final int img_favorite = 2131296285;
    public static final int community_detail_url = 2131296286;
    public static final int edit_user_ly = 2131296287;
    public static final int edit_contact_name = 2131296288;
    public static final int edit_contact_beizhu = 2131296289;
    public static final int edit_contact_mobile = 2131296290;
    public static final int edit_contact_email = 2131296291;
    public static final int edit_contact_company = 2131296292;
    /**
     * These four buttons have IDs one apart, from 2131296293 to 2131296296. That spacing holds
     * only for the values as listed. Code that finds a button by adding an offset to btn_0,
     * instead of naming the field, breaks as soon as any of them moves.
     */
    public static final int btn_0 = 2131296293;
    public static final int btn_1 = 2131296294;
    public static final int btn_2 = 2131296295;
    public static final int btn_3 = 2131296296;
    public static final int btn_create_contact = 2131296297;
    public static final int edit_note_ly = 2131296298;
    public static final int img_save_note = 2131296299;
    public static final int edit_note_name = 2131296300;
    public static final int edit_note_time = 2131296301;
    public static final int edit_note_type = 2131296302;
    public static final int edit_note_content = 2131296303;
    public static final int btn_create_note = 2131296304;
    public static final int create_plan_ly = 2131296305;
    public static final int main_scrollView = 2131296306;
    public static final int layout_plan_avatar = 2131296307;
    public static final int img_plan_avatar = 2131296308;
    public static final int edit_plan_name = 2131296309;
    public static final int edit_plan_amount = 2131296310;
    public static final int edit_plan_desc = 2131296311;
    public static final int layout_plan_space = 2131296312;
    public static final int btn_add_spaceitem = 2131296313;
    public static final int btn_create_plan = 2131296314;
    public static final int create_proj_ly = 2131296315;
    public static final int layout_add_proj_avatar = 2131296316;
    public static final int img_proj_avatar = 2131296317;
    public static final int edit_project_name = 2131296318;
    public static final int edit_proj_starttime = 2131296319;
    public static final int edit_proj_price = 2131296320;
    public static final int edit_proj_info = 2131296321;
    public static final int btn_create_proj = 2131296322;
    public static final int img_user_head = 2131296323;
    public static final int edit_user_name = 2131296324;
    public static final int edit_nick_name = 2131296325;
    public static final int edit_user_sex = 2131296326;
    public static final int edit_user_address = 2131296327;
    public static final int edit_user_phone = 2131296328;
    public static final int edit_user_email = 2131296329;
    public static final int edit_user_birthday = 2131296330;
    public static final int edit_user_company = 2131296331;
    public static final int edit_user_price = 2131296332;
    public static final int edit_user_selfdesc = 2131296333;
    public static final int btn_update_user = 2131296334;
    public static final int feed_back_username = 2131296335;
    public static final int feed_back_contact = 2131296336;
    public static final int feedback_content = 2131296337;
    public static final int feedback_submit = 2131296338;
    public static final int container = 2131296339;
    public static final int radiogroup = 2131296340;
    public static final int radio_main = 2131296341;
    public static final int radio_projects = 2131296342;
    public static final int radio_studys = 2131296343;
    public static final int radio_user_center = 2131296344;
    public static final int imgs_viewpager = 2131296345;
    public static final int img_browse_back = 2131296346;
    public static final int title_bar_rl = 2131296347;
    public static final int login_page_edit_account = 2131296348;
    public static final int login_page_edit_psw = 2131296349;
    public static final int text_retrieve_psw = 2131296350;
    public static final int layout_code = 2131296351;
    public static final int edit_code = 2131296352;
    public static final int img_code = 2131296353;
    public static final int text_code_tip = 2131296354;
    public static final int login_page_btn_login = 2131296355;
    public static final int login_page_register_btn = 2131296356;
    public static final int layout_my_contacts = 2131296357;
    /**
     * Values do not rise with source order: list_my_contacts (2131296359) is declared before
     * rl_add_contact (2131296358). Nothing may depend on the order of these fields, only on their
     * names.
     */
    public static final int list_my_contacts = 2131296359;
    public static final int rl_add_contact = 2131296358;
    public static final int favorite_plan_view = 2131296360;
    public static final int list_my_notes = 2131296362;
    public static final int rl_add_note = 2131296361;
    public static final int list_my_plans = 2131296364;
    public static final int rl_add_plan = 2131296363;
    public static final int viewpager = 2131296365;
    public static final int dots_parent = 2131296366;
    public static final int update_note_rl = 2131296367;
    public static final int img_edit_note = 2131296368;
    public static final int main_layout = 2131296369;
    public static final int text_note_remind_date = 2131296370;
    public static final int text_note_remind_time = 2131296371;
    public static final int text_note_title = 2131296372;
    public static final int text_note_desc = 2131296373;
    public static final int img_comment = 2131296374;
    public static final int text_plan_name = 2131296375;
    public static final int text_plan_username = 2131296376;
    public static final int text_plan_amount = 2131296377;
    public static final int text_plan_desc_tag = 2131296378;
    public static final int text_plan_desc = 2131296379;
    public static final int list_plan_detail = 2131296380;
    public static final int list_plan_comment_layout = 2131296381;
    public static final int text_comment_count = 2131296382;
    public static final int list_plan_comment = 2131296383;
    /**
     * btnSearch is one above editSearch (2131296385 versus 2131296384) even though it is declared
     * first. The same holds for several other adjacent pairs in this class.
     */
    public static final int btnSearch = 2131296385;
    public static final int editSearch = 2131296384;
    public static final int layout_plan_search = 2131296386;
    public static final int text_hot_tag = 2131296387;
    public static final int plan_tag_list1 = 2131296388;
    public static final int plan_tag_list2 = 2131296389;
    public static final int plan_list_view = 2131296390;
    public static final int img_edit_plan = 2131296392;
    public static final int update_plan_rl = 2131296391;
    public static final int text_title = 2131296393;
    public static final int update_user_rl = 2131296394;
    public static final int img_edit_project = 2131296395;
    public static final int layout_project_detail = 2131296396;
    public static final int layout_proj_base_info = 2131296397;
    public static final int img_proj_starttime = 2131296398;
    public static final int text_proj_start_time = 2131296399;
    public static final int img_proj_price = 2131296400;
    public static final int text_proj_price = 2131296401;
    public static final int layout_proj_plan_info = 2131296402;
    public static final int layout_plan_has_data = 2131296403;
    public static final int text_porj_plan_time = 2131296404;
    public static final int text_porj_plan_name = 2131296405;
    public static final int layout_plan_no_data = 2131296406;
    public static final int btn_add_plan = 2131296407;
    public static final int layout_proj_note_info = 2131296408;
    public static final int layout_note_has_data = 2131296409;
    public static final int text_proj_note_date1 = 2131296410;
    public static final int text_proj_note_title1 = 2131296411;
    public static final int text_proj_note_date2 = 2131296412;
    public static final int text_proj_note_title2 = 2131296413;
    public static final int layout_note_no_data = 2131296414;
    public static final int btn_add_note = 2131296415;
    public static final int layout_proj_contact_info = 2131296416;
    public static final int layout_contact_has_data = 2131296417;
    public static final int text_porj_contact_count = 2131296418;
    public static final int text_porj_contact_name = 2131296419;
    public static final int layout_contact_no_data = 2131296420;
    public static final int btn_add_contact = 2131296421;
    public static final int rl_add_project = 2131296423;
    public static final int projects_page_title_lp = 2131296422;
    public static final int tab_page_indicator = 2131296424;
    public static final int project_viewpager = 2131296425;
    public static final int register_page_edit_phone = 2131296426;
    public static final int register_page_verify_code = 2131296427;
    public static final int btn_register_page_get_code = 2131296428;
    public static final int register_page_password = 2131296429;
    public static final int btn_rp_register = 2131296430;
    public static final int btn_register_page_login = 2131296431;
    public static final int btn_rp_submit = 2131296432;
    public static final int btn_rp_show_psw = 2131296433;
    public static final int edit_rp_submit_password = 2131296434;
    public static final int rep_edit_phone = 2131296435;
    public static final int rep_verify_code = 2131296436;
    public static final int btn_rep_get_code = 2131296437;
    public static final int edit_rep_password = 2131296438;
    public static final int btn_rep_register = 2131296439;
    public static final int edit_sp_page_new_psw = 2131296440;
    public static final int edit_sp_page_confirm_psw = 2131296441;
    public static final int btn_sp_page_submit = 2131296442;
    public static final int setup_update_app_rl = 2131296443;
    public static final int setup_call_us_rl = 2131296444;
    public static final int setup_about_app_rl = 2131296445;
    public static final int setup_feed_back_rl = 2131296446;
    public static final int btn_logout = 2131296447;
    public static final int spread_pie_chart = 2131296448;
    public static final int btn_update_contact = 2131296449;
    public static final int btn_update_note = 2131296450;
    public static final int layout_title = 2131296451;
    public static final int update_proj_ly = 2131296452;
    public static final int img_matter = 2131296457;
    public static final int shang_chuan_img_text = 2131296456;
    public static final int upload_img_layout = 2131296454;
    public static final int layout_update_project = 2131296453;
    public static final int create_plan_page_add_img = 2131296455;
    public static final int edit_img_desc = 2131296458;
    public static final int item_add_layout = 2131296459;
    public static final int btn_submit_create_plan = 2131296461;
    public static final int btn_cancel_create_plan = 2131296460;
    public static final int pop_layout = 2131296462;
    public static final int btn_delete_info = 2131296463;
    public static final int btn_save_info = 2131296464;
    public static final int btn_cancel = 2131296465;
    public static final int check_cdkey_dialog_layout = 2131296466;
    public static final int edit_cdkey = 2131296467;
    public static final int close_dialog_btn = 2131296468;
    public static final int check_cdkey_btn = 2131296469;
    public static final int datepicker = 2131296470;
    public static final int timepicker = 2131296471;
    public static final int menu_delete_btn = 2131296472;
    public static final int menu_edit_btn = 2131296473;
    public static final int menu_cancle_btn = 2131296474;
    public static final int btn_take_photo = 2131296475;
    public static final int btn_import_user = 2131296476;
    public static final int btn_create_user = 2131296477;
    public static final int study_page_title_lp = 2131296478;
    public static final int community_viewpager = 2131296479;
    public static final int community_list_view = 2131296480;
    public static final int main_page_search_btn = 2131296481;
    public static final int main_top_tab_ly = 2131296482;
    public static final int radio_space = 2131296483;
    public static final int radio_style = 2131296484;
    public static final int radio_huxing = 2131296485;
    public static final int divider = 2131296486;
    public static final int material_list_view = 2131296487;
    public static final int project_list_view = 2131296488;
    public static final int layout_no_account = 2131296489;
    public static final int btn_login = 2131296490;
    public static final int layout_has_account = 2131296491;
    public static final int layout_list = 2131296492;
    public static final int list_new_notes = 2131296493;
    public static final int text_qry_notes = 2131296494;
    public static final int layout_projects = 2131296495;
    public static final int text_finished_projects_count = 2131296497;
    public static final int text_project_count = 2131296496;
    public static final int layout_plans = 2131296498;
    public static final int text_plan_count = 2131296499;
    public static final int text_unfinished_plans_count = 2131296500;
    public static final int layout_contacts = 2131296501;
    public static final int text_contact_count = 2131296502;
    public static final int text_customer_count = 2131296503;
    public static final int my_set_up_rl = 2131296504;
    public static final int update_user_img = 2131296505;
    public static final int user_head_img = 2131296506;
    public static final int user_name_text = 2131296507;
    public static final int btn_login_or_register = 2131296508;
    public static final int user_signature_text = 2131296509;
    public static final int user_locate_text = 2131296510;
    public static final int user_price_text = 2131296511;
    public static final int my_project_img = 2131296512;
    public static final int my_plan_img = 2131296513;
    public static final int my_favorite_img = 2131296514;
    public static final int my_contacts_img = 2131296515;
    public static final int img_plan = 2131296516;
    public static final int layout_add_plan_item = 2131296517;
    public static final int img_plan_item_avatar = 2131296518;
    public static final int edit_plan_item_info = 2131296519;
    public static final int text_plan_item_info = 2131296520;
    public static final int img_community_item = 2131296521;
    public static final int text_community_item_name = 2131296522;
    public static final int text_community_item_time = 2131296523;
    public static final int text_community_item_desc = 2131296524;
    public static final int btn_community_item_detail = 2131296525;
    public static final int subject_ll = 2131296526;
    public static final int img_kehu = 2131296527;
    public static final int line1 = 2131296528;
    public static final int text_kehu_name = 2131296529;
    public static final int text_kehu_mobile = 2131296530;
    public static final int text_kehu_info = 2131296531;
    public static final int text_kehu_type = 2131296532;
    public static final int material_space_name = 2131296533;
    public static final int img_note_tag = 2131296534;
    public static final int text_note_date = 2131296535;
    public static final int text_note_content = 2131296536;
    public static final int material_item_img = 2131296537;
    public static final int text_material_name = 2131296538;
    public static final int text_user_name = 2131296539;
    public static final int text_topic_num = 2131296540;
    public static final int text_collect_num = 2131296541;
    public static final int text_share_num = 2131296542;
    public static final int item_user_head_img = 2131296543;
    public static final int item_user_name_text = 2131296544;
    public static final int item_comment_time_text = 2131296545;
    public static final int item_comment_text = 2131296546;
    public static final int img_item = 2131296547;
    public static final int text_item_info = 2131296548;
    public static final int plan_tag_name = 2131296549;
    public static final int text_plan_info = 2131296550;
    public static final int project_img = 2131296551;
    public static final int project_name = 2131296552;
    public static final int projec_info = 2131296553;
    public static final int text_kehu_num = 2131296554;
    public static final int text_plan_num = 2131296555;
    public static final int text_pirce = 2131296556;
    public static final int dialog_view = 2131296557;
    public static final int img = 2131296558;
    public static final int tipTextView = 2131296559;
    public static final int product_filter_list = 2131296560;
    public static final int navi_title01 = 2131296561;
    public static final int navi_content01 = 2131296562;
    public static final int text_proj_note = 2131296563;
    public static final int text_important_note = 2131296564;
    public static final int text_will_do_note = 2131296565;
    public static final int text_self_note = 2131296566;
    public static final int btn_delete_palnitem = 2131296567;
    public static final int text_progress_planning = 2131296568;
    public static final int text_progress_running = 2131296569;
    public static final int text_progress_finished = 2131296570;
    public static final int fl_inner = 2131296571;
    public static final int pull_to_refresh_image = 2131296572;
    public static final int pull_to_refresh_progress = 2131296573;
    public static final int pull_to_refresh_text = 2131296574;
    public static final int pull_to_refresh_sub_text = 2131296575;
    public static final int actionbarLayout = 2131296576;
    public static final int mainRelLayout = 2131296577;
    public static final int titleLayout = 2131296578;
    public static final int titleEditText = 2131296579;
    public static final int closeImageView = 2131296580;
    public static final int textEditText = 2131296581;
    public static final int atLayout = 2131296582;
    public static final int textCounterTextView = 2131296583;
    public static final int hScrollView = 2131296584;
    public static final int imagesLinearLayout = 2131296585;
    public static final int atTextView = 2131296586;
    public static final int atDescTextView = 2131296587;
    /**
     * imageView (2131296588) and img (2131296558) are separate IDs despite the similar meaning of
     * the names. A view tagged with one is not found by looking up the other.
     */
    public static final int imageView = 2131296588;
    public static final int imageRemoveBtn = 2131296589;
    public static final int backImageView = 2131296590;
    public static final int okImageView = 2131296591;
    /**
     * Java names are case-sensitive, so gridView (0x7F090150) and gridview (0x7F090000) are two
     * different IDs. A view declared with one will not be found through the other. The same split
     * applies to scrollview and main_scrollView.
     */
    public static final int gridView = 2131296592;
    public static final int logoImageView = 2131296593;
    public static final int nameTextView = 2131296594;
    public static final int checkedImageView = 2131296595;
    public static final int btn_pick_photo = 2131296596;
    public static final int ad_image = 2131296597;
    public static final int promoter_frame = 2131296598;
    public static final int progress_frame = 2131296599;
    public static final int status_msg = 2131296600;
    public static final int loading = 2131296601;
    public static final int umeng_common_icon_view = 2131296602;
    public static final int umeng_common_notification_controller = 2131296603;
    public static final int umeng_common_rich_notification_continue = 2131296604;
    public static final int umeng_common_rich_notification_cancel = 2131296605;
    public static final int umeng_common_notification = 2131296606;
    public static final int umeng_common_title = 2131296607;
    public static final int umeng_common_progress_text = 2131296608;
    public static final int umeng_common_progress_bar = 2131296609;
    public static final int umeng_update_frame = 2131296610;
    public static final int umeng_update_wifi_indicator = 2131296611;
    public static final int umeng_update_id_close = 2131296612;
    public static final int umeng_update_content = 2131296613;
    public static final int umeng_update_id_check = 2131296614;
    public static final int umeng_update_id_ok = 2131296615;
    public static final int umeng_update_id_cancel = 2131296616;
    public static final int umeng_update_id_ignore = 2131296617;
    /**
     * The highest value in this class is 2131296619 = 0x7F09016B, so the entry index stays far
     * below the 0xFFFF limit of its 16-bit field.
     */
    public static final int text_sex_man = 2131296618;
    public static final int text_sex_woman = 2131296619;
}
