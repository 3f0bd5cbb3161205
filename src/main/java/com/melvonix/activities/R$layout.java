package com.melvonix.activities;

/**
 * Layout IDs in the 0x7F03 range, one per name in sorted order, starting from btninfo at
 * 0x7F030000.
 */
public final class R$layout {
    public static final int btninfo = 2130903040;
    public static final int btnlist = 2130903041;
    public static final int btnscenes = 2130903042;
    public static final int bulb_icon = 2130903043;
    public static final int bulbcontrol = 2130903044;
    public static final int edit_list_item = 2130903045;
    public static final int edit_view = 2130903046;
    public static final int grid_item = 2130903047;
    public static final int grid_item_group = 2130903048;
    public static final int grid_item_scene = 2130903049;
    public static final int groupgrids = 2130903050;
    public static final int list_item = 2130903051;
    public static final int list_item_new = 2130903052;
    public static final int mainview = 2130903053;
    public static final int newbulbs = 2130903054;
    public static final int scene_list_item = 2130903055;
    /**
     * SplashView passes this number directly to setContentView.
     */
    public static final int splashview = 2130903056;
    public static final int tabbrightness = 2130903057;
    public static final int tabcolor = 2130903058;
    public static final int tabinfo = 2130903059;
    public static final int tablights = 2130903060;
    public static final int tabscenes = 2130903061;
    public static final int tabtimer = 2130903062;
}
