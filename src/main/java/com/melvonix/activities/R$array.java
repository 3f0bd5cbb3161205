package com.melvonix.activities;

public final class R$array {
    /**
     * Values run opposite to name order; scene_name_array is entry 0 at 0x7F050000.
     */
    public static final int scene_color_array = 2131034114;
    public static final int scene_icon_array = 2131034113;
    public static final int scene_name_array = 2131034112;
}
