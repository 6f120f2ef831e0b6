package com.tapsdk.tapad;

/**
 * View IDs used with findViewById and layout XML. They are static but not final, so they are not
 * compile-time constants and cannot be switch case labels; compare them with if/else. Never
 * hard-code or store the numeric values, and always read the field.
 */
public abstract class R$id {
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
