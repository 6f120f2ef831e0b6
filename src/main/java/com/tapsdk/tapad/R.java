package com.tapsdk.tapad;

/**
 * Resource IDs of the SDK, pinned to the same values in res/values/public.xml.
 */
public final class R {
/**
 * Color resource IDs, not ARGB values. Resolve them through Resources before painting, or the ID
 * itself is drawn as a color.
 */
public static final class color {
    public static int tapad_color_green = 2131034968;
    public static int tapad_text_description = 2131034981;
}

/**
 * Drawable resource IDs. The fields are static but not final, so they are not compile-time
 * constants: they cannot be switch case labels and must be read from the field each time.
 */
public static final class drawable {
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

/**
 * View IDs used with findViewById and layout XML. They are static but not final, so they are not
 * compile-time constants and cannot be switch case labels; compare them with if/else. Never
 * hard-code or store the numeric values, and always read the field.
 */
public static final class id {
    public static int abortRewardTextView = 2131296270;
    public static int adLogoBorderFrameLayout = 2131296326;
    public static int adLogoImageview = 2131296327;
    public static int adLogoSurfaceView = 2131296328;
    public static int adLogoTextView = 2131296329;
    public static int ad_component_info = 2131296330;
    public static int ad_content_view = 2131296331;
    public static int ad_hot_view = 2131296332;
    public static int ad_log_icon = 2131296334;
    public static int ad_log_text = 2131296335;
    public static int adsControlPausedButtonFrameLayout = 2131296338;
    public static int adsPopupBubbleView = 2131296339;
    public static int adsSurfaceView = 2131296340;
    public static int app_describe_text = 2131296352;
    public static int app_icon_view = 2131296353;
    public static int app_permission_text = 2131296354;
    public static int app_privacy_text = 2131296355;
    public static int app_privacy_version_text = 2131296356;
    public static int app_supplier_text = 2131296357;
    public static int back_img = 2131296366;
    public static int bannerFooterRelativeLayout = 2131296367;
    public static int banner_body_view = 2131296368;
    public static int banner_wave_body = 2131296369;
    public static int banner_wave_content = 2131296370;
    public static int bottomBannerView = 2131296377;
    public static int bottomComplianceView = 2131296378;
    public static int bottomFrameLayout = 2131296379;
    public static int bottomPlaceHolderFrameLayout = 2131296380;
    public static int bottomSquareBannerAdLogoImageView = 2131296381;
    public static int bottomSquareBannerAdLogoTextView = 2131296383;
    public static int bottomSquareBannerDescriptionTextView = 2131296384;
    public static int bottomSquareBannerRealScoreTextView = 2131296385;
    public static int bottomSquareBannerRelativeLayout = 2131296386;
    public static int bottomSquareBannerScoreLinearLayout = 2131296387;
    /**
     * Score rows use exactly five star slots, Star1 to Star5, here, in the loading page and in the
     * plain scoreStar set. A loop over stars must run 1 to 5 and stop there.
     */
    public static int bottomSquareBannerScoreStar1ImageView = 2131296388;
    public static int bottomSquareBannerScoreStar2ImageView = 2131296389;
    public static int bottomSquareBannerScoreStar3ImageView = 2131296390;
    public static int bottomSquareBannerScoreStar4ImageView = 2131296391;
    public static int bottomSquareBannerScoreStar5ImageView = 2131296392;
    public static int bottomSquareBannerTagView = 2131296393;
    public static int bottomSquareBannerTitleTextView = 2131296394;
    public static int bottomSquareFloatDescriptionTextView = 2131296395;
    public static int bottomSquareFloatDownloadFrameLayout = 2131296396;
    public static int bottomSquareFloatDownloadProgressBar = 2131296397;
    public static int bottomSquareFloatIconImageView = 2131296398;
    public static int bottomSquareFloatInteractionTextView = 2131296400;
    public static int bottomSquareFloatRealScoreTextView = 2131296401;
    public static int bottomSquareFloatRelativeLayout = 2131296402;
    public static int bottomSquareFloatScoreRelativeLayout = 2131296403;
    public static int bottomSquareFloatTitleTextView = 2131296404;
    public static int bottom_container = 2131296406;
    public static int changeAdTextView = 2131296419;
    public static int closeButton = 2131296429;
    public static int close_image_view = 2131296432;
    public static int close_img = 2131296433;
    public static int completePageBackgroundImageView = 2131296435;
    public static int containerWebView = 2131296440;
    public static int coverImageView = 2131296448;
    public static int describeTextView = 2131296459;
    public static int description_text_View = 2131296461;
    public static int dirichlet_popup_reward_timing_txt = 2131296470;
    public static int download_close_icon = 2131296475;
    public static int download_file_name_text = 2131296476;
    public static int download_file_size_text = 2131296477;
    public static int download_progress = 2131296478;
    public static int download_progressbar = 2131296479;
    public static int download_progressbar_content = 2131296480;
    public static int download_state_icon = 2131296481;
    public static int drawerAdDescTextView = 2131296488;
    public static int drawerAdLogoAvatarSurfaceView = 2131296489;
    public static int drawerAdTitleTextView = 2131296490;
    public static int drawerExpandFrameLayout = 2131296491;
    public static int drawerImageView = 2131296492;
    public static int drawerInteractionTextView = 2131296493;
    public static int drawerRootLinearLayout = 2131296494;
    public static int drawerTextRelativeLayout = 2131296495;
    public static int else_download_banner = 2131296504;
    public static int feedAdVideoView = 2131296518;
    public static int feedVolumeImageView = 2131296519;
    /**
     * One complete-page root per material orientation: horizontal here and vertical further down.
     * Only the one inside the inflated layout will be found.
     */
    public static int horizontalRewardCompleteRelativeLayout = 2131296551;
    public static int interactionPauseButton = 2131296563;
    public static int interactionResumeButton = 2131296564;
    public static int interactionShadowOuterView = 2131296565;
    public static int interaction_body_content = 2131296566;
    public static int interaction_button = 2131296567;
    public static int interaction_description = 2131296569;
    public static int interaction_rotate_view = 2131296570;
    public static int interaction_title = 2131296571;
    /**
     * Landscape and portrait views have separate IDs under matching names. findViewById returns
     * null when the ID is not in the inflated tree, so a landscape ID looked up in a portrait
     * layout gives null and must be checked.
     */
    public static int landscapeAdsMasterLinearLayout = 2131296582;
    public static int landscapeAdsRelativeLayout = 2131296583;
    public static int landscapeBannerAdLogoImageView = 2131296584;
    public static int landscapeBannerAdLogoLinearLayout = 2131296585;
    public static int landscapeBannerAdLogoTextView = 2131296586;
    public static int landscapeBannerFooterRelativeLayout = 2131296587;
    public static int landscapeBannerView = 2131296588;
    public static int landscapeBottomBannerView = 2131296589;
    public static int landscapeDescriptionTextView = 2131296590;
    public static int landscapeDynamicAvatarSurfaceView = 2131296591;
    public static int landscapeInteractionFrameLayout = 2131296592;
    public static int landscapeInteractionTextView = 2131296593;
    public static int landscapeOuterDescribeTextView = 2131296594;
    public static int landscapeOuterPermissionTextView = 2131296595;
    public static int landscapeOuterPrivacyTextView = 2131296597;
    public static int landscapeOuterPrivacyVersionTextView = 2131296598;
    public static int landscapeOuterSupplierTextView = 2131296599;
    public static int landscapeRealScoreTextView = 2131296600;
    public static int landscapeScoreLinearLayout = 2131296601;
    public static int landscapeTitleTextView = 2131296602;
    public static int loadingPageAvatarSurfaceView = 2131296615;
    public static int loadingPageBackgroundImageView = 2131296616;
    public static int loadingPageDescriptionTextView = 2131296617;
    public static int loadingPageLoadingProgressBar = 2131296618;
    public static int loadingPageNewVolumeImageView = 2131296619;
    public static int loadingPageRealScoreTextView = 2131296620;
    public static int loadingPageRewardCountDownTimeTextView = 2131296622;
    public static int loadingPageScoreLinearLayout = 2131296624;
    public static int loadingPageScoreStar1ImageView = 2131296625;
    public static int loadingPageScoreStar2ImageView = 2131296626;
    public static int loadingPageScoreStar3ImageView = 2131296627;
    public static int loadingPageScoreStar4ImageView = 2131296628;
    public static int loadingPageScoreStar5ImageView = 2131296629;
    public static int loadingPageTagView = 2131296630;
    public static int loadingPageTitleTextView = 2131296631;
    /**
     * Interaction blocks pair a container with a text view and, where present, a hint text view.
     * Each must be looked up in the layout that contains it.
     */
    public static int newBottomSquareBannerInteractionFrameLayout = 2131296702;
    public static int newBottomSquareBannerInteractionHintTextView = 2131296703;
    public static int newBottomSquareBannerInteractionTextView = 2131296704;
    public static int newLandscapeSquareBannerInteractionHintTextView = 2131296705;
    public static int newPortraitInteractionFrameLayout = 2131296706;
    public static int newPortraitInteractionHintTextView = 2131296707;
    public static int newPortraitInteractionTextView = 2131296708;
    public static int newVolumeImageView = 2131296709;
    public static int new_reward_tag_id = 2131296710;
    public static int pb_progress = 2131296745;
    public static int permissionTextView = 2131296751;
    public static int playButtonImageView = 2131296754;
    public static int playableCompleteView = 2131296755;
    public static int playableDrawerInteractionView = 2131296756;
    public static int playableMRAIDWebView = 2131296757;
    public static int popupInteractionTextView = 2131296759;
    /**
     * Portrait counterparts of the landscape IDs. Look them up only against a portrait layout.
     */
    public static int portraitAdsRelativeLayout = 2131296762;
    public static int portraitBannerAdLogoImageView = 2131296763;
    public static int portraitBannerAdLogoLinearLayout = 2131296764;
    public static int portraitBannerAdLogoTextView = 2131296765;
    public static int portraitBannerView = 2131296766;
    public static int portraitCompleteBannerDynamicAvatarSurfaceView = 2131296767;
    public static int portraitDescriptionTextView = 2131296768;
    public static int portraitDynamicAvatarSurfaceView = 2131296770;
    public static int portraitRealScoreTextView = 2131296771;
    public static int portraitScoreLinearLayout = 2131296772;
    public static int portraitTitleTextView = 2131296773;
    public static int privacyTextView = 2131296781;
    public static int privacyVersionTextView = 2131296782;
    public static int progress_bar = 2131296784;
    public static int resumePlayAdTextView = 2131296792;
    public static int rewardCountDownTimeFrameLayout = 2131296794;
    public static int rewardCountDownTimeTextView = 2131296795;
    public static int rewardHintTextView = 2131296796;
    public static int rewardSkipLinearLayout = 2131296797;
    public static int rightBannerMasterLinearLayout = 2131296799;
    public static int rightBannerView = 2131296800;
    public static int rightSquareBannerAdsRelativeLayout = 2131296802;
    public static int rightSquareBannerDescriptionTextView = 2131296803;
    public static int rightSquareBannerDownloadFrameLayout = 2131296804;
    public static int rightSquareBannerDownloadProgressBar = 2131296805;
    public static int rightSquareBannerIconImageView = 2131296806;
    public static int rightSquareBannerInteractionFrameLayout = 2131296807;
    public static int rightSquareBannerInteractionTextView = 2131296808;
    public static int rightSquareBannerRealScoreTextView = 2131296809;
    public static int rightSquareBannerScoreRelativeLayout = 2131296810;
    public static int rightSquareBannerTitleTextView = 2131296811;
    public static int rootRelativeLayout = 2131296815;
    public static int scoreStar1ImageView = 2131296823;
    public static int scoreStar2ImageView = 2131296824;
    public static int scoreStar3ImageView = 2131296825;
    public static int scoreStar4ImageView = 2131296826;
    public static int scoreStar5ImageView = 2131296827;
    public static int skipDividerView = 2131296855;
    public static int skipPlaceHolderView = 2131296856;
    public static int skipTextView = 2131296857;
    public static int supplierTextView = 2131296886;
    public static int tagView = 2131296889;
    public static int tapad_accelerate_tip = 2131296907;
    public static int tapad_ad_logo_icon = 2131296908;
    public static int tapad_ad_logo_text = 2131296909;
    public static int tapad_app_icon_image = 2131296911;
    public static int tapad_app_name = 2131296912;
    public static int tapad_close_choice_delay_img = 2131296913;
    public static int tapad_close_choice_delay_txt = 2131296914;
    public static int tapad_close_give_up_delay_container = 2131296915;
    public static int tapad_close_give_up_delay_time_txt = 2131296916;
    public static int tapad_close_give_up_delay_txt = 2131296917;
    public static int tapad_close_icon = 2131296918;
    public static int tapad_description = 2131296919;
    public static int tapad_dialog_top_image = 2131296920;
    public static int tapad_feedAdVideoContainerView = 2131296921;
    public static int tapad_hint_text = 2131296923;
    public static int tapad_image_view = 2131296924;
    public static int tapad_install_floating_img = 2131296925;
    public static int tapad_install_floating_layer = 2131296926;
    public static int tapad_install_floating_lottie = 2131296927;
    public static int tapad_interaction_btn = 2131296928;
    public static int tapad_material_container = 2131296929;
    public static int tapad_open_dialog_app_icon = 2131296930;
    public static int tapad_open_dialog_app_name = 2131296931;
    public static int tapad_open_dialog_btn = 2131296932;
    public static int tapad_open_dialog_exit = 2131296933;
    public static int tapad_overlay_container = 2131296934;
    public static int tapad_overlay_stub = 2131296935;
    /**
     * When an ID like this one or tapad_tag_image_url is used as a key for View.setTag(int,
     * Object), the key must be a resource ID, so keep the field instead of a literal number.
     */
    public static int tapad_overlay_wrapper_tag = 2131296936;
    public static int tapad_popup_slide_remind_txt = 2131296938;
    public static int tapad_popup_turntable_result_container = 2131296939;
    public static int tapad_popup_turntable_tip = 2131296940;
    public static int tapad_progress_bar = 2131296942;
    public static int tapad_reward_dialog_close = 2131296943;
    public static int tapad_reward_dialog_close_icon = 2131296944;
    public static int tapad_reward_dialog_continue = 2131296945;
    public static int tapad_reward_pop_up_app_icon = 2131296947;
    public static int tapad_reward_pop_up_title = 2131296948;
    public static int tapad_reward_popup_1_container = 2131296949;
    public static int tapad_reward_popup_app_info_card = 2131296950;
    public static int tapad_reward_popup_bg_motion = 2131296951;
    public static int tapad_reward_popup_btn = 2131296952;
    public static int tapad_reward_popup_btn_container = 2131296953;
    public static int tapad_reward_popup_btn_extra = 2131296954;
    public static int tapad_reward_popup_btn_hand = 2131296955;
    public static int tapad_reward_popup_card_container = 2131296956;
    public static int tapad_reward_popup_choujiang_img = 2131296958;
    public static int tapad_reward_popup_container = 2131296960;
    public static int tapad_reward_popup_desc = 2131296961;
    public static int tapad_reward_popup_envelop = 2131296962;
    public static int tapad_reward_popup_extra_mask_close = 2131296963;
    public static int tapad_reward_popup_notification_container = 2131296964;
    public static int tapad_reward_popup_notification_desc = 2131296965;
    public static int tapad_reward_popup_notification_icon = 2131296966;
    public static int tapad_reward_popup_notification_title = 2131296967;
    public static int tapad_reward_popup_remind_container = 2131296968;
    public static int tapad_reward_popup_remind_desc = 2131296969;
    public static int tapad_reward_popup_remind_txt = 2131296970;
    public static int tapad_reward_popup_tip = 2131296971;
    public static int tapad_reward_popup_turntable_img = 2131296972;
    public static int tapad_reward_popup_turntable_timer_txt = 2131296973;
    public static int tapad_reward_turntable_container = 2131296974;
    public static int tapad_score_container = 2131296975;
    public static int tapad_score_text = 2131296976;
    public static int tapad_tag_image_url = 2131296977;
    public static int tapad_turntable_desc = 2131296978;
    public static int tapad_turntable_title = 2131296980;
    public static int tapad_video_view = 2131296981;
    public static int title_text_view = 2131297005;
    public static int train_body_enter_view = 2131297012;
    public static int train_left_door = 2131297013;
    public static int train_right_door = 2131297014;
    public static int tv_content = 2131297030;
    public static int tv_icon = 2131297034;
    public static int tv_sub_content = 2131297037;
    public static int tv_sub_title = 2131297038;
    public static int tv_title = 2131297041;
    public static int verticalRewardCompleteRelativeLayout = 2131297050;
    public static int videoBlackFrameLayout = 2131297051;
    public static int volumeImageView = 2131297059;
    public static int volumePlaceHolderView = 2131297060;
    public static int wave_gif = 2131297061;
    public static int webBackImageView = 2131297062;
    public static int webCloseImageView = 2131297063;
}

/**
 * Layout resource IDs for inflate or setContentView. They are non-final, so they are not constants
 * and cannot be switch labels.
 */
public static final class layout {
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

/**
 * String resource IDs, not text. Concatenating a field into a string yields the number. Resolve it
 * with Resources.getString or pass it to an API that takes a resource ID.
 */
public static final class string {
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

/**
 * Style resource ID. Pass it where a theme or style ID is expected, never as a layout ID.
 */
public static final class style {
    public static int TapAD_Dialog = 2131820984;
}

/**
 * Each int[] lists attribute IDs to hand to obtainStyledAttributes. Each int field named
 * Array_attribute is an index into the returned TypedArray and matches a position in that array.
 * Reordering an array without updating its index fields reads the wrong attribute.
 */
public static final class styleable {
    /**
     * These fields have no initializer, so they default to 0 and each names the first slot of its
     * array. For example, tapad_AdProportionImageView is {2130904127, 2130904128}: its Height
     * index 0 reads 2130904127, and its Width index 1 reads 2130904128.
     */
    public static int tapad_AdProportionImageView_tapad_image_aspectRatioHeight;
    public static int tapad_AvatarSurfaceView_tapad_corner_radius;
    public static int tapad_ExpressAdVideoView_tapad_video_aspectRatioHeight;
    public static int tapad_FixedAspectRatioFrameLayout_tapad_aspectRatioHeight;
    public static int tapad_NewRewardLandscapeBannerView_tapad_landscape_ui_style;
    public static int tapad_NewRewardPortraitBannerView_tapad_ui_style;
    public static int tapad_PlayableCompleteView_tapad_playable_complete_ui_style;
    /**
     * These arrays are public, static, non-final and mutable, and every caller shares the same
     * array. Writing an element or reassigning the field changes every later attribute lookup.
     */
    public static int[] ActionBar = {2130903115, 2130903122, 2130903123, 2130903339, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903385, 2130903411, 2130903412, 2130903446, 2130903571, 2130903579, 2130903585, 2130903586, 2130903590, 2130903602, 2130903627, 2130903746, 2130903869, 2130903922, 2130903941, 2130903942, 2130904062, 2130904066, 2130904227, 2130904241};
    public static int[] ActionBarLayout = {16842931};
    public static int[] ActionMenuItemView = {16843071};
    /**
     * This array is empty, so the TypedArray built from it holds nothing and no index is valid.
     */
    public static int[] ActionMenuView = new int[0];
    public static int[] ActionMode = {2130903115, 2130903122, 2130903257, 2130903571, 2130904066, 2130904241};
    public static int[] ActivityChooserView = {2130903477, 2130903609};
    public static int[] AlertDialog = {16842994, 2130903187, 2130903190, 2130903735, 2130903736, 2130903865, 2130904002, 2130904010};
    /**
     * This array has the same contents as StateListDrawable but is a separate object. Editing one
     * leaves the other unchanged.
     */
    public static int[] AnimatedStateListDrawableCompat = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] AnimatedStateListDrawableItem = {16842960, 16843161};
    public static int[] AnimatedStateListDrawableTransition = {16843161, 16843849, 16843850, 16843851};
    public static int[] AppCompatImageView = {16843033, 2130904031, 2130904224, 2130904225};
    public static int[] AppCompatSeekBar = {16843074, 2130904218, 2130904219, 2130904220};
    public static int[] AppCompatTextHelper = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] AppCompatTextView = {16842804, 2130903108, 2130903109, 2130903110, 2130903111, 2130903112, 2130903424, 2130903425, 2130903426, 2130903427, 2130903429, 2130903430, 2130903431, 2130903432, 2130903450, 2130903513, 2130903549, 2130903558, 2130903656, 2130903728, 2130904147, 2130904196};
    public static int[] AppCompatTheme = {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903078, 2130903082, 2130903083, 2130903084, 2130903085, 2130903106, 2130903160, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903191, 2130903192, 2130903210, 2130903221, 2130903270, 2130903271, 2130903272, 2130903274, 2130903275, 2130903276, 2130903277, 2130903302, 2130903304, 2130903325, 2130903354, 2130903402, 2130903407, 2130903408, 2130903414, 2130903419, 2130903437, 2130903438, 2130903442, 2130903443, 2130903445, 2130903585, 2130903600, 2130903731, 2130903732, 2130903733, 2130903734, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903898, 2130903899, 2130903900, 2130903921, 2130903923, 2130903946, 2130903948, 2130903949, 2130903950, 2130903968, 2130903973, 2130903975, 2130903976, 2130904021, 2130904022, 2130904078, 2130904170, 2130904172, 2130904173, 2130904174, 2130904176, 2130904177, 2130904178, 2130904179, 2130904185, 2130904186, 2130904244, 2130904245, 2130904247, 2130904248, 2130904286, 2130904296, 2130904297, 2130904298, 2130904299, 2130904300, 2130904301, 2130904302, 2130904303, 2130904304, 2130904305};
    public static int[] ButtonBarLayout = {2130903089};
    public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903090, 2130903651};
    public static int[] CompoundButton = {16843015, 2130903184, 2130903193, 2130903194};
    public static int[] CoordinatorLayout = {2130903650, 2130904050};
    public static int[] CoordinatorLayout_Layout = {16842931, 2130903662, 2130903663, 2130903664, 2130903709, 2130903718, 2130903719};
    public static int[] DrawerArrowToggle = {2130903102, 2130903103, 2130903143, 2130903269, 2130903428, 2130903565, 2130904020, 2130904199};
    public static int[] FontFamily = {2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556};
    public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903548, 2130903557, 2130903558, 2130903559, 2130904277};
    public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] GradientColorItem = {16843173, 16844052};
    public static int[] LinearLayoutCompat = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903412, 2130903417, 2130903811, 2130903996};
    public static int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};
    public static int[] ListPopupWindow = {16843436, 16843437};
    public static int[] MenuGroup = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] MenuItem = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903091, 2130903338, 2130903597, 2130903598, 2130903877, 2130903994, 2130904250};
    public static int[] MenuView = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903938, 2130904056};
    public static int[] PopupWindow = {16843126, 16843465, 2130903887};
    public static int[] PopupWindowBackgroundState = {2130904041};
    public static int[] RecycleListView = {2130903889, 2130903896};
    public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903661, 2130903957, 2130904019, 2130904032};
    public static int[] SearchView = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903094, 2130903095, 2130903107, 2130903114, 2130903124, 2130903250, 2130903330, 2130903394, 2130903567, 2130903570, 2130903578, 2130903599, 2130903658, 2130903943, 2130903944, 2130903965, 2130903966, 2130903967, 2130904061, 2130904070, 2130904280, 2130904288};
    public static int[] Spinner = {16842930, 16843126, 16843131, 16843362, 2130903922};
    public static int[] StateListDrawable = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] StateListDrawableItem = {16843161};
    public static int[] SwitchCompat = {16843044, 16843045, 16843074, 2130904001, 2130904030, 2130904074, 2130904075, 2130904079, 2130904210, 2130904211, 2130904212, 2130904255, 2130904267, 2130904268};
    public static int[] TextAppearance = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903549, 2130903558, 2130904147, 2130904196};
    public static int[] Toolbar = {16842927, 16843072, 2130903185, 2130903258, 2130903259, 2130903339, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903746, 2130903748, 2130903803, 2130903812, 2130903866, 2130903867, 2130903922, 2130904062, 2130904064, 2130904065, 2130904227, 2130904231, 2130904232, 2130904233, 2130904234, 2130904235, 2130904236, 2130904238, 2130904239};
    public static int[] View = {16842752, 16842970, 2130903891, 2130903894, 2130904198};
    public static int[] ViewBackgroundHelper = {16842964, 2130903124, 2130903125};
    public static int[] ViewStubCompat = {16842960, 16842994, 16842995};
    public static int[] tapad_AdProportionImageView = {2130904127, 2130904128};
    /**
     * The second slot of the two-entry array above. It pairs with the Height index, which defaults
     * to 0.
     */
    public static int tapad_AdProportionImageView_tapad_image_aspectRatioWidth = 1;
    /**
     * Single entry, so its only valid index is 0. That is the value
     * tapad_AvatarSurfaceView_tapad_corner_radius holds by default.
     */
    public static int[] tapad_AvatarSurfaceView = {2130773042};
    public static int[] tapad_ExpressAdVideoView = {2130904141, 2130904142};
    /**
     * The Width index is 1 and the Height index defaults to 0. The same layout applies to
     * tapad_FixedAspectRatioFrameLayout below.
     */
    public static int tapad_ExpressAdVideoView_tapad_video_aspectRatioWidth = 1;
    public static int[] tapad_FixedAspectRatioFrameLayout = {2130904112, 2130904113};
    public static int tapad_FixedAspectRatioFrameLayout_tapad_aspectRatioWidth = 1;
    /**
     * Twelve entries, so valid indexes run from 0 to 11. Adding or removing an entry shifts every
     * index after it.
     */
    public static int[] tapad_GameInfoCardView = {2130904115, 2130904116, 2130904117, 2130904118, 2130904119, 2130904120, 2130904121, 2130904122, 2130904123, 2130904124, 2130904125, 2130904126};
    /**
     * Single-entry arrays. The matching ui_style index fields declared above default to 0, which
     * is the only valid index.
     */
    public static int[] tapad_NewRewardLandscapeBannerView = {2130773057};
    public static int[] tapad_NewRewardPortraitBannerView = {2130773068};
    public static int[] tapad_PlayableCompleteView = {2130904130};
    /**
     * Nine entries, so valid indexes run from 0 to 8.
     */
    public static int[] tapad_ShakeMotionView = {2130904131, 2130904132, 2130904133, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138, 2130904139};
}

}
