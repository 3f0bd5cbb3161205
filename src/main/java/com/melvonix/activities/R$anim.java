package com.melvonix.activities;

/**
 * Animation IDs, each 0x7F04xxxx and numbered in name order: decelerate_quint is 0x7F040000, and
 * each following name adds one.
 */
public final class R$anim {
    public static final int decelerate_quint = 2130968576;
    public static final int in_from_bottom = 2130968577;
    public static final int in_from_left = 2130968578;
    public static final int in_from_right = 2130968579;
    public static final int in_from_top = 2130968580;
    public static final int out_from_bottom = 2130968581;
    public static final int out_from_left = 2130968582;
    public static final int out_from_right = 2130968583;
    public static final int out_from_top = 2130968584;
    public static final int slide_left_in = 2130968585;
    public static final int slide_left_out = 2130968586;
    public static final int slide_right_in = 2130968587;
    public static final int slide_right_out = 2130968588;
}
