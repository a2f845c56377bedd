/*
 * Holds dimension resource IDs for the video_common_alertview group as compile-time int constants,
 * so callers compiled against them keep the old numbers if a value here changes.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$dimen {
	/**
	 * The values run one apart in name order, from 2131166089 to 2131166099.
	 */
	public static final int mbridge_video_common_alertview_bg_padding = 2131166089;
	public static final int mbridge_video_common_alertview_button_height = 2131166090;
	public static final int mbridge_video_common_alertview_button_margintop = 2131166091;
	public static final int mbridge_video_common_alertview_button_radius = 2131166092;
	public static final int mbridge_video_common_alertview_button_textsize = 2131166093;
	public static final int mbridge_video_common_alertview_button_width = 2131166094;
	public static final int mbridge_video_common_alertview_content_margintop = 2131166095;
	public static final int mbridge_video_common_alertview_content_size = 2131166096;
	public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131166097;
	public static final int mbridge_video_common_alertview_contentview_minwidth = 2131166098;
	public static final int mbridge_video_common_alertview_title_size = 2131166099;
}
