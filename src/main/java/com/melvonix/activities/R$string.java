package com.melvonix.activities;

/**
 * String IDs in the 0x7F07 range. Values do not follow name order; app_pre_demomode holds the
 * highest value of all.
 */
public final class R$string {
    public static final int app_name = 2131165184;
    /**
     * SplashView uses this string as the name of its SharedPreferences file.
     */
    public static final int app_pre = 2131165185;
    public static final int app_pre_demomode = 2131165294;
    /**
     * These two strings serve as preference keys. SplashView stores the width and height scale
     * ratios under them as floats.
     */
    public static final int app_pre_elem_ratio_height = 2131165194;
    public static final int app_pre_elem_ratio_width = 2131165193;
    public static final int bulbcontrol_btn_back = 2131165259;
    public static final int bulbcontrol_item_color = 2131165257;
    public static final int bulbcontrol_item_lightness = 2131165258;
    public static final int cache_file_groups = 2131165191;
    public static final int cache_file_scenes = 2131165192;
    public static final int demo_bulb = 2131165186;
    public static final int edit_back = 2131165271;
    public static final int edit_back_rename = 2131165270;
    public static final int edit_default_name = 2131165278;
    public static final int edit_finish = 2131165272;
    public static final int edit_group_title = 2131165274;
    public static final int edit_group_title_edit = 2131165275;
    public static final int edit_msg_nochosen = 2131165279;
    public static final int edit_msg_scene_nochosen = 2131165280;
    public static final int edit_name = 2131165273;
    public static final int edit_scene_title = 2131165276;
    public static final int edit_scene_title_edit = 2131165277;
    public static final int global_confirm = 2131165188;
    public static final int global_invalid = 2131165187;
    public static final int global_offline = 2131165190;
    public static final int global_online = 2131165189;
    public static final int group_btn_back = 2131165264;
    public static final int group_dialog_btn_neg = 2131165269;
    public static final int group_dialog_btn_neu = 2131165268;
    public static final int group_dialog_btn_pos = 2131165267;
    public static final int group_dialog_msg = 2131165266;
    public static final int group_grid_add = 2131165265;
    public static final int group_title = 2131165263;
    public static final int left_brightness_tabs = 2131165260;
    public static final int left_mainview_tabs = 2131165208;
    public static final int listview_item_signal = 2131165251;
    public static final int listview_item_signal_normal = 2131165253;
    public static final int listview_item_signal_strong = 2131165252;
    public static final int listview_item_signal_weak = 2131165254;
    public static final int listview_item_status_offline = 2131165256;
    public static final int listview_item_status_online = 2131165255;
    public static final int middle_color_tabs = 2131165261;
    public static final int middle_mainview_tabs = 2131165209;
    /**
     * SplashView's exit confirmation on back press uses the mainview dialog title and message and
     * both of its button labels.
     */
    public static final int msg_mainview_alertdialog = 2131165205;
    /**
     * SplashView reads this by raw number and uses it as the only button label of the host IP
     * dialog.
     */
    public static final int msg_spashview_manualconnect = 2131165200;
    /**
     * The title and message here, plus the three btn_splashview_alertdialog labels, build the
     * static Wi-Fi error dialog.
     */
    public static final int msg_splashview_alertdialog = 2131165203;
    public static final int msg_splashview_cancel = 2131165197;
    /**
     * msg_splashview_inputip is the host IP dialog title, and msg_splashview_input_guide is the
     * text shown above its input field.
     */
    public static final int msg_splashview_input_guide = 2131165199;
    public static final int msg_splashview_inputip = 2131165198;
    public static final int msg_splashview_progressdialog = 2131165201;
    public static final int negbtn_mainview_alertdialog = 2131165207;
    public static final int negbtn_splashview_alertdialog = 2131165213;
    public static final int neubtn_splashview_alertdialog = 2131165212;
    public static final int newbulbs_btn_cancel = 2131165245;
    public static final int newbulbs_btn_complete = 2131165244;
    public static final int newbulbs_msg_device_added = 2131165250;
    public static final int newbulbs_tv_detecting = 2131165246;
    public static final int newbulbs_tv_found = 2131165249;
    public static final int newbulbs_tv_newlist = 2131165248;
    public static final int newbulbs_tv_notfound = 2131165247;
    public static final int posbtn_mainview_alertdialog = 2131165206;
    public static final int posbtn_splashview_alertdialog = 2131165211;
    public static final int right_mainview_tabs = 2131165210;
    public static final int right_timer_tabs = 2131165262;
    /**
     * By name, scene_name_10 sorts between 1 and 2, but its value is last: 1 through 10 run in
     * numeric order.
     */
    public static final int scene_name_1 = 2131165284;
    public static final int scene_name_10 = 2131165293;
    public static final int scene_name_2 = 2131165285;
    public static final int scene_name_3 = 2131165286;
    public static final int scene_name_4 = 2131165287;
    public static final int scene_name_5 = 2131165288;
    public static final int scene_name_6 = 2131165289;
    public static final int scene_name_7 = 2131165290;
    public static final int scene_name_8 = 2131165291;
    public static final int scene_name_9 = 2131165292;
    public static final int tab_timer_btn_cancel = 2131165283;
    public static final int tab_timer_btn_off = 2131165282;
    public static final int tab_timer_btn_on = 2131165281;
    public static final int tabinfo_btn_authorize = 2131165242;
    public static final int tabinfo_btn_clear = 2131165239;
    public static final int tabinfo_btn_detect = 2131165238;
    public static final int tabinfo_group_box = 2131165227;
    public static final int tabinfo_group_box_appversion = 2131165232;
    public static final int tabinfo_group_box_appversion_value = 2131165233;
    public static final int tabinfo_group_box_bridgeid = 2131165235;
    public static final int tabinfo_group_box_bridgeip = 2131165236;
    public static final int tabinfo_group_box_firmwareversion = 2131165234;
    public static final int tabinfo_group_box_status = 2131165228;
    public static final int tabinfo_group_box_status_connected = 2131165229;
    public static final int tabinfo_group_box_status_disconnected = 2131165231;
    public static final int tabinfo_group_box_status_remote_connected = 2131165230;
    public static final int tabinfo_group_bulbs = 2131165237;
    public static final int tabinfo_msg_authorized = 2131165243;
    public static final int tabinfo_msg_reset_fail = 2131165241;
    public static final int tabinfo_msg_reset_success = 2131165240;
    public static final int tabinfo_title = 2131165216;
    public static final int tablights_closeall_button = 2131165219;
    public static final int tablights_group_button = 2131165217;
    public static final int tablights_onall_button = 2131165220;
    public static final int tablights_refresh = 2131165218;
    public static final int tablights_title = 2131165214;
    public static final int tabscenes_button_add = 2131165221;
    public static final int tabscenes_dialog_btn_neg = 2131165224;
    public static final int tabscenes_dialog_btn_pos = 2131165223;
    public static final int tabscenes_dialog_msg = 2131165222;
    public static final int tabscenes_scenes_bright = 2131165225;
    public static final int tabscenes_scenes_colorful = 2131165226;
    public static final int tabscenes_title = 2131165215;
    public static final int title_mainview_alertdialog = 2131165204;
    public static final int title_splashview_alertdialog = 2131165202;
    public static final int wifierr_msg_splashview_alertdialog = 2131165195;
    public static final int wifierr_title_splashview_alertdialog = 2131165196;
}
