/*
 * Holds two animation resource IDs, 2131772005 and 2131772006, as compile-time int constants.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$anim {
	public static final int mbridge_reward_activity_open = 2130772005;
	public static final int mbridge_reward_activity_stay = 2130772006;
}
