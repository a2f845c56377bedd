/*
 * Holds six string resource IDs with the reward prefix, consecutive from 2131886378 to 2131886383,
 * as compile-time int constants.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$string {
	public static final int mbridge_reward_appdesc = 2131886378;
	public static final int mbridge_reward_apptitle = 2131886379;
	public static final int mbridge_reward_clickable_cta_btntext = 2131886380;
	public static final int mbridge_reward_endcard_ad = 2131886381;
	public static final int mbridge_reward_endcard_vast_notice = 2131886382;
	public static final int mbridge_reward_install = 2131886383;
}
