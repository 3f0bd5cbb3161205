package com.melvonix.activities;

/**
 * Color IDs in the 0x7F06 range. Values do not follow name order: transparent is entry 0 at
 * 2131099648.
 */
public final class R$color {
    public static final int add_scene_btn = 2131099658;
    public static final int bg_splashview = 2131099653;
    public static final int bg_view = 2131099654;
    public static final int black = 2131099649;
    public static final int bulb_off = 2131099655;
    public static final int bulb_on = 2131099656;
    public static final int dark_gray = 2131099650;
    public static final int gray = 2131099652;
    public static final int group_btn = 2131099657;
    public static final int transparent = 2131099648;
    public static final int white = 2131099651;
}
