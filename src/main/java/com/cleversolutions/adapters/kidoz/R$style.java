/*
 * Holds four style resource IDs, 2131952416 to 2131952419: an activity style and a theme, each in
 * plain and transparent form.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$style {
	public static final int mbridge_common_activity_style = 2131952416;
	public static final int mbridge_reward_theme = 2131952417;
	public static final int mbridge_transparent_common_activity_style = 2131952418;
	public static final int mbridge_transparent_theme = 2131952419;
}
