/*
 * Maps 62 drawable resource names, all starting with mbridge_, to int constants. The values rise
 * by one from each line to the next, so each name has its own number. The names fall into families
 * that share a stem and differ by a suffix such as _nor, _pressed, _selected or _disabled. Each
 * field is a public static final int set from a literal, so Java inlines the value into reading
 * classes, and a changed number reaches them only after they are recompiled.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$drawable {
    public static final int mbridge_banner_close = 2131231062;
    public static final int mbridge_bottom_media_control = 2131231063;
    public static final int mbridge_choice_video_title = 2131231064;
    public static final int mbridge_choice_video_title_en_land = 2131231065;
    public static final int mbridge_choice_video_title_en_por = 2131231066;
    /**
     * The cm_alertview entries come in sets: cancel and confirm each have a base name plus _nor
     * and _pressed variants.
     */
    public static final int mbridge_cm_alertview_bg = 2131231067;
    public static final int mbridge_cm_alertview_cancel_bg = 2131231068;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231069;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231070;
    public static final int mbridge_cm_alertview_confirm_bg = 2131231071;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231072;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231073;
    /**
     * backward, exits, forward and refresh follow the same pattern with _nor and _selected, and
     * backward and forward also have _disabled.
     */
    public static final int mbridge_cm_backward = 2131231074;
    public static final int mbridge_cm_backward_disabled = 2131231075;
    public static final int mbridge_cm_backward_nor = 2131231076;
    public static final int mbridge_cm_backward_selected = 2131231077;
    public static final int mbridge_cm_circle_50black = 2131231078;
    public static final int mbridge_cm_end_animation = 2131231079;
    public static final int mbridge_cm_exits = 2131231080;
    public static final int mbridge_cm_exits_nor = 2131231081;
    public static final int mbridge_cm_exits_selected = 2131231082;
    public static final int mbridge_cm_forward = 2131231083;
    public static final int mbridge_cm_forward_disabled = 2131231084;
    public static final int mbridge_cm_forward_nor = 2131231085;
    public static final int mbridge_cm_forward_selected = 2131231086;
    public static final int mbridge_cm_head = 2131231087;
    public static final int mbridge_cm_highlight = 2131231088;
    public static final int mbridge_cm_progress = 2131231089;
    public static final int mbridge_cm_progress_drawable = 2131231090;
    public static final int mbridge_cm_progress_icon = 2131231091;
    public static final int mbridge_cm_refresh = 2131231092;
    public static final int mbridge_cm_refresh_nor = 2131231093;
    public static final int mbridge_cm_refresh_selected = 2131231094;
    public static final int mbridge_cm_tail = 2131231095;
    /**
     * The star pair uses _sel and _nor suffixes, unlike the _selected suffix of the cm_ entries
     * above, and both names must be used exactly as written.
     */
    public static final int mbridge_download_message_dialog_star_sel = 2131231096;
    public static final int mbridge_download_message_dilaog_star_nor = 2131231097;
    public static final int mbridge_finger_media_control = 2131231098;
    public static final int mbridge_icon_play_bg = 2131231099;
    /**
     * Nineteen reward drawables run through mbridge_reward_vast_end_ok, with flag_cn and flag_en,
     * and sound_close and sound_open, coming as pairs.
     */
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231100;
    public static final int mbridge_reward_close = 2131231101;
    public static final int mbridge_reward_close_ec = 2131231102;
    public static final int mbridge_reward_end_close_shape_oval = 2131231103;
    public static final int mbridge_reward_end_land_shape = 2131231104;
    public static final int mbridge_reward_end_pager_logo = 2131231105;
    public static final int mbridge_reward_end_shape_oval = 2131231106;
    public static final int mbridge_reward_flag_cn = 2131231107;
    public static final int mbridge_reward_flag_en = 2131231108;
    public static final int mbridge_reward_notice = 2131231109;
    public static final int mbridge_reward_shape_choice = 2131231110;
    public static final int mbridge_reward_shape_choice_rl = 2131231111;
    public static final int mbridge_reward_shape_end_pager = 2131231112;
    public static final int mbridge_reward_shape_progress = 2131231113;
    public static final int mbridge_reward_sound_close = 2131231114;
    public static final int mbridge_reward_sound_open = 2131231115;
    public static final int mbridge_reward_user = 2131231116;
    public static final int mbridge_reward_vast_end_close = 2131231117;
    public static final int mbridge_reward_vast_end_ok = 2131231118;
    public static final int mbridge_shape_btn = 2131231119;
    public static final int mbridge_shape_line = 2131231120;
    public static final int mbridge_video_common_full_star = 2131231121;
    public static final int mbridge_video_common_full_while_star = 2131231122;
    /**
     * The last value, 2131231123, is 61 above the first, 2131231062, which matches 62 constants
     * with no gaps.
     */
    public static final int mbridge_video_common_half_star = 2131231123;
}
