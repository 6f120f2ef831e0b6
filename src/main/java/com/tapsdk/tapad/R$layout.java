package com.tapsdk.tapad;

/**
 * Layout resource IDs for inflate or setContentView. They are non-final, so they are not constants
 * and cannot be switch labels.
 */
public abstract class R$layout {
    public static int tapad_activity_browser = 2131493008;
    /**
     * These four activity layouts cover each pairing of screen orientation (landscape or portrait)
     * with material orientation (horizontal or vertical). Picking one needs both values, and a
     * wrong pairing inflates the wrong arrangement.
     */
    public static int tapad_activity_new_reward_landscape_material_horizontal = 2131493009;
    public static int tapad_activity_new_reward_landscape_material_vertical = 2131493010;
    public static int tapad_activity_new_reward_portrait_material_horizontal = 2131493011;
    public static int tapad_activity_new_reward_portrait_material_vertical = 2131493012;
    public static int tapad_activity_playable_landscape = 2131493013;
    public static int tapad_activity_playable_portrait = 2131493014;
    public static int tapad_ad_dialog_new_reward_skip = 2131493015;
    public static int tapad_apk_new_open_dialog = 2131493017;
    public static int tapad_apk_open_dialog = 2131493018;
    public static int tapad_banner_train = 2131493019;
    public static int tapad_banner_waves = 2131493020;
    public static int tapad_common_webview_fullscreen = 2131493021;
    /**
     * Only variants 1 to 4 exist. Any selection by number must stay within that range.
     */
    public static int tapad_dialog_reward_popup_window_1 = 2131493022;
    public static int tapad_dialog_reward_popup_window_2 = 2131493023;
    public static int tapad_dialog_reward_popup_window_3 = 2131493024;
    public static int tapad_dialog_reward_popup_window_4 = 2131493025;
    public static int tapad_feed_ad_view_image_text_default = 2131493026;
    public static int tapad_feed_ad_view_image_text_download = 2131493027;
    public static int tapad_feed_ad_view_image_text_score = 2131493028;
    public static int tapad_feed_ad_view_mini_image_text_default = 2131493029;
    public static int tapad_feed_ad_view_mini_image_text_score = 2131493030;
    public static int tapad_feed_ad_view_mini_text_image_default = 2131493031;
    public static int tapad_feed_ad_view_mini_text_image_score = 2131493032;
    public static int tapad_feed_ad_view_text_float_default = 2131493033;
    public static int tapad_feed_ad_view_text_float_only = 2131493034;
    public static int tapad_feed_ad_view_text_float_score = 2131493035;
    public static int tapad_feed_ad_view_text_image_default = 2131493036;
    public static int tapad_feed_ad_view_text_image_download_first = 2131493037;
    public static int tapad_feed_ad_view_text_image_download_two = 2131493038;
    public static int tapad_feed_ad_view_text_image_score = 2131493039;
    public static int tapad_floating_dialog = 2131493042;
    public static int tapad_install_foward = 2131493044;
    public static int tapad_new_compliance_footer = 2131493048;
    public static int tapad_notification_content = 2131493051;
    public static int tapad_reward_close_dialog_csj = 2131493055;
    public static int tapad_reward_close_dialog_ylh_a = 2131493056;
    public static int tapad_reward_close_dialog_ylh_b = 2131493057;
    public static int tapad_view_feed_float_h400 = 2131493059;
    public static int tapad_view_feed_float_landscape = 2131493060;
    public static int tapad_view_feed_video = 2131493061;
    public static int tapad_view_new_reward_banner_complete = 2131493062;
    /**
     * Banner views follow the same four pairings as the activity layouts above, so keep the two
     * sets in step when choosing.
     */
    public static int tapad_view_new_reward_banner_landscape_material_horizontal = 2131493063;
    public static int tapad_view_new_reward_banner_landscape_material_vertical = 2131493064;
    public static int tapad_view_new_reward_banner_portrait_material_horizontal = 2131493065;
    public static int tapad_view_new_reward_banner_portrait_material_vertical = 2131493066;
    /**
     * Complete and loading views come as landscape/portrait pairs. Choose the one that matches the
     * current screen orientation.
     */
    public static int tapad_view_new_reward_complete_landscape = 2131493067;
    public static int tapad_view_new_reward_complete_portrait = 2131493068;
    public static int tapad_view_new_reward_popup_btn = 2131493069;
    public static int tapad_view_new_reward_tag = 2131493070;
    public static int tapad_view_playable_drawer_interaction = 2131493071;
    public static int tapad_view_playable_game_loading_landscape = 2131493072;
    public static int tapad_view_playable_game_loading_portrait = 2131493073;
    public static int tapad_webview_bottom_downloading = 2131493076;
}
