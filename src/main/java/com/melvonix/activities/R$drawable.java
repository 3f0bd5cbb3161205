package com.melvonix.activities;

/**
 * Drawable IDs in the 0x7F02 range, numbered in sorted name order. bg_app is 0x7F020000 and each
 * following name adds one.
 */
public final class R$drawable {
    public static final int bg_app = 2130837504;
    public static final int bg_edit_item = 2130837505;
    public static final int bg_edit_name = 2130837506;
    /**
     * Sorted as text, so bulboff, bulboffline and bulbon sit at consecutive values in that order.
     */
    public static final int bg_gi_bulboff = 2130837507;
    public static final int bg_gi_bulboffline = 2130837508;
    public static final int bg_gi_bulbon = 2130837509;
    public static final int bg_griditem = 2130837510;
    public static final int bg_griditem1 = 2130837511;
    public static final int bg_info_item = 2130837512;
    public static final int bg_infos = 2130837513;
    public static final int bg_panel = 2130837514;
    public static final int bg_sceneitem = 2130837515;
    public static final int bg_sceneitem1 = 2130837516;
    public static final int bg_searchpanel = 2130837517;
    public static final int bg_seekbar = 2130837518;
    public static final int bg_tip = 2130837519;
    public static final int bg_titlebar = 2130837520;
    public static final int bg_track = 2130837521;
    public static final int btn_add_scene = 2130837522;
    public static final int btn_back = 2130837523;
    public static final int btn_edit = 2130837524;
    public static final int btn_finish = 2130837525;
    public static final int btn_group = 2130837526;
    public static final int btn_power = 2130837527;
    public static final int btn_scenesetting = 2130837528;
    public static final int btn_search = 2130837529;
    /**
     * The three timer button states are consecutive: off, on, then trans.
     */
    public static final int btn_timer_off = 2130837530;
    public static final int btn_timer_on = 2130837531;
    public static final int btn_timer_trans = 2130837532;
    public static final int btn_turnoffall = 2130837533;
    public static final int btn_turnonall = 2130837534;
    public static final int griditem = 2130837535;
    public static final int ic_brightness_max = 2130837536;
    public static final int ic_brightness_min = 2130837537;
    public static final int ic_bulb_offline = 2130837538;
    public static final int ic_bulbbottom = 2130837539;
    public static final int ic_checked = 2130837540;
    public static final int ic_cursor = 2130837541;
    /**
     * ic_gi_bulboff and ic_gi_bulbon are adjacent, off one below on.
     */
    public static final int ic_gi_bulboff = 2130837542;
    public static final int ic_gi_bulbon = 2130837543;
    public static final int ic_group_add = 2130837544;
    public static final int ic_group_off = 2130837545;
    public static final int ic_group_on = 2130837546;
    public static final int ic_info = 2130837547;
    public static final int ic_info1 = 2130837548;
    public static final int ic_list = 2130837549;
    public static final int ic_list1 = 2130837550;
    public static final int ic_magnifier = 2130837551;
    public static final int ic_power = 2130837552;
    public static final int ic_poweroff = 2130837553;
    public static final int ic_poweron = 2130837554;
    /**
     * ic_scene_1 to ic_scene_9 are consecutive, so an icon's offset from ic_scene_1 is its number
     * minus one.
     */
    public static final int ic_scene = 2130837555;
    public static final int ic_scene_1 = 2130837556;
    public static final int ic_scene_2 = 2130837557;
    public static final int ic_scene_3 = 2130837558;
    public static final int ic_scene_4 = 2130837559;
    public static final int ic_scene_5 = 2130837560;
    public static final int ic_scene_6 = 2130837561;
    public static final int ic_scene_7 = 2130837562;
    public static final int ic_scene_8 = 2130837563;
    public static final int ic_scene_9 = 2130837564;
    public static final int ic_scenes = 2130837565;
    public static final int ic_scenes1 = 2130837566;
    public static final int ic_seekbar_thumb = 2130837567;
    public static final int ic_unchecked = 2130837568;
    public static final int ic_yeelight = 2130837569;
    public static final int img_color_panel = 2130837570;
    public static final int img_info_footer = 2130837571;
    public static final int img_info_header = 2130837572;
    public static final int img_list_footer = 2130837573;
    public static final int img_logo = 2130837574;
    public static final int img_logobar = 2130837575;
    public static final int img_sceneframe = 2130837576;
    public static final int img_search_ring = 2130837577;
    public static final int img_searchshadow = 2130837578;
    public static final int img_splash = 2130837579;
    public static final int img_timer_panel_off = 2130837580;
    public static final int img_timer_panel_on = 2130837581;
    public static final int input_bg = 2130837582;
    public static final int loading = 2130837583;
    public static final int progress = 2130837584;
    /**
     * Sorted as text, scene10 comes right after scene1 and before scene2. The offset from scene1
     * is therefore not the scene number minus one.
     */
    public static final int scene1 = 2130837585;
    public static final int scene10 = 2130837586;
    public static final int scene2 = 2130837587;
    public static final int scene3 = 2130837588;
    public static final int scene4 = 2130837589;
    public static final int scene5 = 2130837590;
    public static final int scene6 = 2130837591;
    public static final int scene7 = 2130837592;
    public static final int scene8 = 2130837593;
    public static final int scene9 = 2130837594;
    public static final int sceneitembg = 2130837595;
    /**
     * Each tab icon has a base entry and a _pre entry one value higher, for example tab_color
     * 2130837598 and tab_color_pre 2130837599.
     */
    public static final int tab_brightness = 2130837596;
    public static final int tab_brightness_pre = 2130837597;
    public static final int tab_color = 2130837598;
    public static final int tab_color_pre = 2130837599;
    public static final int tab_pressed = 2130837600;
    public static final int tab_timer = 2130837601;
    public static final int tab_timer_pre = 2130837602;
    public static final int tab_unpressed = 2130837603;
}
