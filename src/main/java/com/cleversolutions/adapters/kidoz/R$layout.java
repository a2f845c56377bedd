/*
 * Holds layout resource IDs as compile-time int constants, consecutive in name order from
 * 2131558538 to 2131558556, so code compiled against them keeps these exact numbers.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$layout {
	public static final int mbridge_bt_container = 2131558538;
	public static final int mbridge_cm_alertview = 2131558539;
	public static final int mbridge_more_offer_activity = 2131558540;
	public static final int mbridge_playercommon_player_view = 2131558541;
	public static final int mbridge_reward_activity_video_templete = 2131558542;
	public static final int mbridge_reward_activity_video_templete_transparent = 2131558543;
	public static final int mbridge_reward_clickable_cta = 2131558544;
	/**
	 * Landscape and portrait are separate IDs, here and for same_choice_one below, so each
	 * orientation has its own constant.
	 */
	public static final int mbridge_reward_end_card_layout_landscape = 2131558545;
	public static final int mbridge_reward_end_card_layout_portrait = 2131558546;
	public static final int mbridge_reward_end_card_more_offer_item = 2131558547;
	public static final int mbridge_reward_endcard_h5 = 2131558548;
	public static final int mbridge_reward_endcard_native_hor = 2131558549;
	public static final int mbridge_reward_endcard_native_land = 2131558550;
	public static final int mbridge_reward_endcard_vast = 2131558551;
	public static final int mbridge_reward_layer_floor = 2131558552;
	public static final int mbridge_reward_layer_floor_bottom = 2131558553;
	public static final int mbridge_reward_videoview_item = 2131558554;
	public static final int mbridge_same_choice_one_layout_landscape = 2131558555;
	public static final int mbridge_same_choice_one_layout_portrait = 2131558556;
}
