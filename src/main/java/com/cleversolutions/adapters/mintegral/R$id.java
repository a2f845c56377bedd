/*
 * Maps 72 id names, all starting with mbridge_, to int constants whose values rise by one from
 * each line to the next, so no two ids collide. The names group into bottom and top item parts,
 * iv_ and tv_ views, player and reward parts, and alertview and templete containers. As public
 * static final ints set from literals they are compile-time constants. Java copies them into every
 * class that reads them, so renumbering here has no effect on those classes until they are
 * recompiled.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$id {
    /**
     * Bottom and top entries mirror each other: finger_bg, icon_iv, item_rl, iv, play_bg and
     * title_tv appear under both prefixes, and top also has top_control.
     */
    public static final int mbridge_bottom_finger_bg = 2131362214;
    public static final int mbridge_bottom_icon_iv = 2131362215;
    public static final int mbridge_bottom_item_rl = 2131362216;
    public static final int mbridge_bottom_iv = 2131362217;
    public static final int mbridge_bottom_play_bg = 2131362218;
    public static final int mbridge_bottom_title_tv = 2131362219;
    public static final int mbridge_bt_container = 2131362220;
    public static final int mbridge_bt_container_root = 2131362221;
    public static final int mbridge_center_view = 2131362222;
    public static final int mbridge_choice_frl = 2131362223;
    public static final int mbridge_choice_one_countdown_tv = 2131362224;
    public static final int mbridge_cta_layout = 2131362225;
    /**
     * The iv_ ids run from iv_adbanner to iv_vastok, with iv_adbanner and iv_adbanner_bg sharing a
     * base name.
     */
    public static final int mbridge_iv_adbanner = 2131362226;
    public static final int mbridge_iv_adbanner_bg = 2131362227;
    public static final int mbridge_iv_appicon = 2131362228;
    public static final int mbridge_iv_close = 2131362229;
    public static final int mbridge_iv_flag = 2131362230;
    public static final int mbridge_iv_icon = 2131362231;
    public static final int mbridge_iv_iconbg = 2131362232;
    public static final int mbridge_iv_link = 2131362233;
    public static final int mbridge_iv_logo = 2131362234;
    public static final int mbridge_iv_vastclose = 2131362235;
    public static final int mbridge_iv_vastok = 2131362236;
    public static final int mbridge_native_ec_controller = 2131362237;
    public static final int mbridge_native_ec_layout = 2131362238;
    /**
     * Three playercommon ids follow: ll_loading, ll_sur_container and rl_root.
     */
    public static final int mbridge_playercommon_ll_loading = 2131362239;
    public static final int mbridge_playercommon_ll_sur_container = 2131362240;
    public static final int mbridge_playercommon_rl_root = 2131362241;
    /**
     * Seven reward ids follow, one for choice_one and six for end_card.
     */
    public static final int mbridge_reward_choice_one_like_iv = 2131362242;
    public static final int mbridge_reward_end_card_item_iv = 2131362243;
    public static final int mbridge_reward_end_card_item_title_tv = 2131362244;
    public static final int mbridge_reward_end_card_like_tv = 2131362245;
    public static final int mbridge_reward_end_card_list_rlv = 2131362246;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131362247;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131362248;
    public static final int mbridge_rl_content = 2131362249;
    public static final int mbridge_rl_playing_close = 2131362250;
    public static final int mbridge_sound_switch = 2131362251;
    public static final int mbridge_sv_starlevel = 2131362252;
    public static final int mbridge_temp_container = 2131362253;
    public static final int mbridge_title_layout = 2131362254;
    public static final int mbridge_top_control = 2131362255;
    public static final int mbridge_top_finger_bg = 2131362256;
    public static final int mbridge_top_icon_iv = 2131362257;
    public static final int mbridge_top_item_rl = 2131362258;
    public static final int mbridge_top_iv = 2131362259;
    public static final int mbridge_top_play_bg = 2131362260;
    public static final int mbridge_top_title_tv = 2131362261;
    /**
     * The tv_ ids run from tv_appdesc to tv_vasttitle, with tv_number and tv_number_layout sharing
     * a base name.
     */
    public static final int mbridge_tv_appdesc = 2131362262;
    public static final int mbridge_tv_apptitle = 2131362263;
    public static final int mbridge_tv_count = 2131362264;
    public static final int mbridge_tv_cta = 2131362265;
    public static final int mbridge_tv_desc = 2131362266;
    public static final int mbridge_tv_install = 2131362267;
    public static final int mbridge_tv_number = 2131362268;
    public static final int mbridge_tv_number_layout = 2131362269;
    public static final int mbridge_tv_title = 2131362270;
    public static final int mbridge_tv_vasttag = 2131362271;
    public static final int mbridge_tv_vasttitle = 2131362272;
    public static final int mbridge_vfpv = 2131362273;
    public static final int mbridge_vfpv_fl = 2131362274;
    /**
     * Four video common alertview ids follow, for the cancel button, confirm button, contentview
     * and titleview. The same alertview stem names entries in R$color, R$dimen and R$drawable.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131362275;
    public static final int mbridge_video_common_alertview_confirm_button = 2131362276;
    public static final int mbridge_video_common_alertview_contentview = 2131362277;
    public static final int mbridge_video_common_alertview_titleview = 2131362278;
    /**
     * Four video templete ids follow: container, progressbar, videoview and webview_parent.
     */
    public static final int mbridge_video_templete_container = 2131362279;
    public static final int mbridge_video_templete_progressbar = 2131362280;
    public static final int mbridge_video_templete_videoview = 2131362281;
    public static final int mbridge_video_templete_webview_parent = 2131362282;
    public static final int mbridge_viewgroup_ctaroot = 2131362283;
    public static final int mbridge_windwv_close = 2131362284;
    /**
     * The last value, 2131362285, is 71 above the first, 2131362214, which matches 72 constants
     * with no gaps.
     */
    public static final int mbridge_windwv_content_rl = 2131362285;
}
