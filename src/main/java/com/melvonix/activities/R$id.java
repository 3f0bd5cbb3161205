package com.melvonix.activities;

/**
 * View IDs in the 0x7F09 range. Values do not follow name order: text is the lowest at 2131296256.
 */
public final class R$id {
    public static final int bf_brightness = 2131296291;
    public static final int box_id = 2131296297;
    public static final int box_ver = 2131296295;
    public static final int btn_add = 2131296279;
    public static final int btn_add_scene = 2131296305;
    public static final int btn_back = 2131296257;
    public static final int btn_clear = 2131296300;
    public static final int btn_detect = 2131296299;
    public static final int btn_finish = 2131296264;
    public static final int btn_group = 2131296302;
    public static final int btn_refresh = 2131296301;
    public static final int cancel = 2131296290;
    public static final int cf_colors = 2131296293;
    public static final int et_name = 2131296265;
    public static final int fl_1 = 2131296268;
    public static final int fv_color = 2131296267;
    public static final int gv_groups = 2131296276;
    public static final int gv_lights = 2131296304;
    public static final int ib_controlall = 2131296274;
    public static final int ib_controlall_text = 2131296275;
    public static final int ib_edit = 2131296261;
    public static final int ib_power = 2131296292;
    public static final int ib_setting = 2131296286;
    public static final int iv_bulb = 2131296269;
    public static final int iv_bulbbottom = 2131296270;
    public static final int iv_check = 2131296259;
    public static final int iv_icon = 2131296273;
    public static final int iv_panel = 2131296287;
    /**
     * SplashView finds iv_ring, searching_btn, manual and cancel by these raw numbers. If a value
     * changes, the same number must change there too.
     */
    public static final int iv_ring = 2131296282;
    public static final int iv_status = 2131296272;
    public static final int ll_1 = 2131296284;
    public static final int ll_container = 2131296285;
    public static final int loadingbar = 2131296303;
    public static final int lv_bulbs = 2131296266;
    public static final int lv_newbulbs = 2131296280;
    public static final int lv_scenes = 2131296306;
    public static final int manual = 2131296289;
    public static final int mask = 2131296307;
    public static final int pb_timer = 2131296283;
    public static final int rl_1 = 2131296281;
    /**
     * SplashView looks this up as a plain View, uses it as the searching panel, and shows or hides
     * it.
     */
    public static final int searching_btn = 2131296288;
    public static final int text = 2131296256;
    public static final int tf_timer = 2131296308;
    public static final int tv_appver = 2131296294;
    public static final int tv_cancel = 2131296311;
    public static final int tv_firmwarever = 2131296296;
    public static final int tv_id = 2131296277;
    public static final int tv_ip = 2131296298;
    public static final int tv_mac = 2131296258;
    public static final int tv_name = 2131296260;
    public static final int tv_poweroff = 2131296310;
    public static final int tv_poweron = 2131296309;
    public static final int tv_showname = 2131296271;
    public static final int tv_signal = 2131296278;
    public static final int tv_status = 2131296262;
    public static final int tv_title = 2131296263;
}
