package com.tapsdk.tapad;

/**
 * String resource IDs, not text. Concatenating a field into a string yields the number. Resolve it
 * with Resources.getString or pass it to an API that takes a resource ID.
 */
public abstract class R$string {
    public static int tapad_ad_version_title = 2131755189;
    public static int tapad_banner_continue_download = 2131755190;
    /**
     * The with_size IDs and their plain counterparts are separate strings. Switching between them
     * means choosing a different ID.
     */
    public static int tapad_banner_continue_download_with_size = 2131755191;
    public static int tapad_banner_download = 2131755192;
    public static int tapad_banner_download_with_size = 2131755193;
    public static int tapad_banner_go = 2131755194;
    public static int tapad_banner_install = 2131755195;
    public static int tapad_banner_new_download = 2131755196;
    public static int tapad_banner_new_install = 2131755197;
    public static int tapad_banner_new_open = 2131755198;
    public static int tapad_banner_open = 2131755199;
    public static int tapad_banner_train_interaction_desc_download = 2131755200;
    public static int tapad_banner_train_interaction_title_download = 2131755201;
    public static int tapad_banner_train_interaction_title_install = 2131755202;
    public static int tapad_banner_train_interaction_title_open = 2131755203;
    public static int tapad_btn_close = 2131755206;
    public static int tapad_btn_resume_play_game = 2131755208;
    public static int tapad_btn_skip = 2131755209;
    public static int tapad_download_complete = 2131755210;
    public static int tapad_download_error = 2131755211;
    public static int tapad_download_last_duration = 2131755212;
    public static int tapad_huawei_identifier_hiad_str_2 = 2131755214;
    public static int tapad_huawei_identifier_hiad_str_3 = 2131755215;
    public static int tapad_str_ads = 2131755218;
    public static int tapad_str_rewards_unavailable = 2131755219;
    public static int tapad_str_seconds = 2131755220;
}
