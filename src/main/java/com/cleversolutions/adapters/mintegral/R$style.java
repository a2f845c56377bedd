/*
 * Maps four style names to consecutive int constants. The plain and transparent entries each come
 * as an activity style and a theme.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$style {
    public static final int mbridge_common_activity_style = 2131952416;
    public static final int mbridge_reward_theme = 2131952417;
    public static final int mbridge_transparent_common_activity_style = 2131952418;
    public static final int mbridge_transparent_theme = 2131952419;
}
