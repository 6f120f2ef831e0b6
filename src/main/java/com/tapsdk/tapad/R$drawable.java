package com.tapsdk.tapad;

/**
 * Drawable resource IDs. The fields are static but not final, so they are not compile-time
 * constants: they cannot be switch case labels and must be read from the field each time.
 */
public abstract class R$drawable {
    public static int tapad_anim_new_shake = 2131165437;
    public static int tapad_anim_shake_01 = 2131165438;
    public static int tapad_app_icon_default = 2131165439;
    public static int tapad_banner_btn_background = 2131165441;
    public static int tapad_banner_btn_background_landscape = 2131165442;
    public static int tapad_bg_reward_button_green_corner24dp = 2131165458;
    public static int tapad_bg_reward_button_light_green_corner24dp = 2131165459;
    public static int tapad_button_green_bg = 2131165471;
    public static int tapad_button_red_bg = 2131165472;
    /**
     * The mute/open pair and the sound_off/sound_on pair below are separate sets. Toggling volume
     * means swapping between the two IDs of one pair.
     */
    public static int tapad_ic_audio_mute = 2131165477;
    public static int tapad_ic_audio_open = 2131165478;
    public static int tapad_ic_drawer_left_arrow = 2131165482;
    public static int tapad_ic_drawer_right_arrow = 2131165483;
    public static int tapad_ic_new_ad_logo = 2131165485;
    public static int tapad_ic_new_close = 2131165486;
    public static int tapad_ic_new_empty_tv = 2131165487;
    public static int tapad_ic_new_tv = 2131165488;
    public static int tapad_ic_shake_motion_composite = 2131165490;
    public static int tapad_ic_sound_off = 2131165491;
    public static int tapad_ic_sound_on = 2131165492;
    public static int tapad_ic_taptap_green_small = 2131165494;
    public static int tapad_reward_component_template_bg = 2131165509;
    public static int tapad_reward_component_template_bg_all_radius = 2131165510;
    public static int tapad_reward_popup_window_bg_21 = 2131165521;
    public static int tapad_reward_popup_window_card_21 = 2131165523;
    /**
     * Each of the five star slots in a score row shows one of this filled/unfilled pair, so a
     * shown score is limited to five steps.
     */
    public static int tapad_star_filled = 2131165525;
    public static int tapad_star_nofilled = 2131165526;
    public static int tapad_temp_icon = 2131165527;
    public static int tapad_webview_downloading_icon = 2131165532;
    public static int tapad_webview_downloading_pause_icon = 2131165533;
}
