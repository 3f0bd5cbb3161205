package com.melvonix.activities;

/**
 * SplashTheme holds the lowest value, 0x7F080000. AppTheme and appTheme differ only by case.
 */
public final class R$style {
    public static final int ActivityAnimation = 2131230723;
    public static final int AppTheme = 2131230721;
    public static final int SplashTheme = 2131230720;
    public static final int appTheme = 2131230722;
}
