/*
 * Maps 32 color resource names, each starting with mbridge_, to int constants whose values rise by
 * one from each line to the next, so no two share a value. Every field is a public static final
 * int set from a literal, which makes it a compile-time constant. Java copies the number into any
 * class that reads it, so a changed value here reaches those classes only once they are
 * recompiled.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$color {
    public static final int mbridge_black_alpha_50 = 2131099862;
    public static final int mbridge_common_white = 2131099863;
    /**
     * The eight cpb entries are colour names, most paired with a _dark variant. Grey and white
     * have no _dark form.
     */
    public static final int mbridge_cpb_blue = 2131099864;
    public static final int mbridge_cpb_blue_dark = 2131099865;
    public static final int mbridge_cpb_green = 2131099866;
    public static final int mbridge_cpb_green_dark = 2131099867;
    public static final int mbridge_cpb_grey = 2131099868;
    public static final int mbridge_cpb_red = 2131099869;
    public static final int mbridge_cpb_red_dark = 2131099870;
    public static final int mbridge_cpb_white = 2131099871;
    public static final int mbridge_reward_black = 2131099872;
    public static final int mbridge_reward_cta_bg = 2131099873;
    public static final int mbridge_reward_desc_textcolor = 2131099874;
    public static final int mbridge_reward_endcard_hor_bg = 2131099875;
    public static final int mbridge_reward_endcard_land_bg = 2131099876;
    public static final int mbridge_reward_endcard_line_bg = 2131099877;
    public static final int mbridge_reward_endcard_vast_bg = 2131099878;
    public static final int mbridge_reward_kiloo_background = 2131099879;
    public static final int mbridge_reward_layer_text_bg = 2131099880;
    public static final int mbridge_reward_minicard_bg = 2131099881;
    public static final int mbridge_reward_six_black_transparent = 2131099882;
    public static final int mbridge_reward_title_textcolor = 2131099883;
    public static final int mbridge_reward_white = 2131099884;
    /**
     * Nine alertview names follow: bg, then cancel and confirm button entries for bg_default,
     * bg_pressed and textcolor, then content and title textcolor.
     */
    public static final int mbridge_video_common_alertview_bg = 2131099885;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131099886;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131099887;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131099888;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131099889;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131099890;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131099891;
    public static final int mbridge_video_common_alertview_content_textcolor = 2131099892;
    /**
     * The last value, 2131099893, is 31 above the first, 2131099862, which matches 32 constants
     * with no gaps.
     */
    public static final int mbridge_video_common_alertview_title_textcolor = 2131099893;
}
