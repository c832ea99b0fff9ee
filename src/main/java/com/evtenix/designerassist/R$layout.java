package com.evtenix.designerassist;

/**
 * IDs for layout files, passed to setContentView or LayoutInflater.inflate. The type byte is 0x03.
 * The values run one apart from 0x7F030000 (2130903040, activity_about_app) to 0x7F03005C
 * (2130903132, user_sex_dialog), giving 93 entries in name order. Like the other resource
 * constants, each value is copied into the classes that read it, so those classes must be rebuilt
 * together with this one. A layout must be inflated through its field name, never through a number
 * written out by hand.
 */
public final class R$layout {
    public static final int activity_about_app = 2130903040;
    public static final int activity_comment_list = 2130903041;
    public static final int activity_community_detail = 2130903042;
    public static final int activity_create_contact = 2130903043;
    public static final int activity_create_note = 2130903044;
    public static final int activity_create_plan = 2130903045;
    public static final int activity_create_project = 2130903046;
    public static final int activity_edit_user = 2130903047;
    public static final int activity_feed_back = 2130903048;
    public static final int activity_home = 2130903049;
    public static final int activity_image_browse = 2130903050;
    public static final int activity_info_detail = 2130903051;
    public static final int activity_load = 2130903052;
    public static final int activity_login = 2130903053;
    public static final int activity_my_consult = 2130903054;
    public static final int activity_my_contacts = 2130903055;
    public static final int activity_my_favorite = 2130903056;
    public static final int activity_my_note = 2130903057;
    public static final int activity_my_plans = 2130903058;
    public static final int activity_my_schemes = 2130903059;
    public static final int activity_newuser_guide = 2130903060;
    public static final int activity_note_detail = 2130903061;
    public static final int activity_plan_detail = 2130903062;
    public static final int activity_plan_search = 2130903063;
    public static final int activity_plan_search_results = 2130903064;
    public static final int activity_proj_plan_detail = 2130903065;
    public static final int activity_proj_plans = 2130903066;
    public static final int activity_project_detail = 2130903067;
    public static final int activity_projects = 2130903068;
    public static final int activity_register = 2130903069;
    public static final int activity_register_submit = 2130903070;
    public static final int activity_retrieve_psw = 2130903071;
    public static final int activity_set_password = 2130903072;
    public static final int activity_setup = 2130903073;
    public static final int activity_statistics = 2130903074;
    public static final int activity_update_contact = 2130903075;
    public static final int activity_update_note = 2130903076;
    public static final int activity_update_plan = 2130903077;
    public static final int activity_update_project = 2130903078;
    public static final int activity_user_info = 2130903079;
    public static final int add_plan_edit_view = 2130903080;
    public static final int back_remind_pop = 2130903081;
    public static final int check_cdkey_pop_win = 2130903082;
    public static final int common_datetime = 2130903083;
    public static final int context_menu_dialog = 2130903084;
    public static final int create_contact_pop = 2130903085;
    public static final int fragment_activity_infos = 2130903086;
    public static final int fragment_community_list = 2130903087;
    public static final int fragment_main = 2130903088;
    public static final int fragment_project_list = 2130903089;
    public static final int fragment_projects = 2130903090;
    public static final int fragment_tools = 2130903091;
    public static final int fragment_user_center = 2130903092;
    public static final int img_browse = 2130903093;
    public static final int layout_menu = 2130903094;
    public static final int list_item_add_plan = 2130903095;
    public static final int list_item_community = 2130903096;
    public static final int list_item_contact = 2130903097;
    public static final int list_item_material_filter = 2130903098;
    public static final int list_item_note = 2130903099;
    public static final int list_item_plan = 2130903100;
    public static final int list_item_plan_comment = 2130903101;
    public static final int list_item_plan_detail = 2130903102;
    public static final int list_item_plan_tags = 2130903103;
    public static final int list_item_proj_plan = 2130903104;
    public static final int list_item_proj_plan_detail = 2130903105;
    public static final int list_item_project = 2130903106;
    public static final int loading_dialog = 2130903107;
    public static final int material_filter_pop = 2130903108;
    /**
     * The four navigator pages are consecutive, 0x7F030045 to 0x7F030048, only because their names
     * sort together. Code should list the four fields rather than add to navigator_page01.
     */
    public static final int navigator_page01 = 2130903109;
    public static final int navigator_page02 = 2130903110;
    public static final int navigator_page03 = 2130903111;
    public static final int navigator_page04 = 2130903112;
    public static final int note_type_dialog = 2130903113;
    public static final int operate_planspace_dialog = 2130903114;
    public static final int plan_info_head_view = 2130903115;
    public static final int plan_space_item = 2130903116;
    public static final int proj_progress_dialog = 2130903117;
    public static final int pull_to_refresh_header_horizontal = 2130903118;
    public static final int pull_to_refresh_header_vertical = 2130903119;
    public static final int skyblue_editpage = 2130903120;
    public static final int skyblue_editpage_at_layout = 2130903121;
    public static final int skyblue_editpage_inc_image_layout = 2130903122;
    public static final int skyblue_share_actionbar = 2130903123;
    public static final int skyblue_share_platform_list = 2130903124;
    public static final int skyblue_share_platform_list_item = 2130903125;
    public static final int take_photo_pop = 2130903126;
    public static final int tb_munion_aditem = 2130903127;
    public static final int tb_munion_adview = 2130903128;
    public static final int toggle_button = 2130903129;
    public static final int umeng_common_download_notification = 2130903130;
    public static final int umeng_update_dialog = 2130903131;
    public static final int user_sex_dialog = 2130903132;
}
