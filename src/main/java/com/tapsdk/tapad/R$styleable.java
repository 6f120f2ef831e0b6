package com.tapsdk.tapad;

/**
 * Each int[] lists attribute IDs to hand to obtainStyledAttributes. Each int field named
 * Array_attribute is an index into the returned TypedArray and matches a position in that array.
 * Reordering an array without updating its index fields reads the wrong attribute.
 */
public abstract class R$styleable {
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
    public static int[] tapad_AvatarSurfaceView = {2130904114};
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
    public static int[] tapad_NewRewardLandscapeBannerView = {2130904129};
    public static int[] tapad_NewRewardPortraitBannerView = {2130904140};
    public static int[] tapad_PlayableCompleteView = {2130904130};
    /**
     * Nine entries, so valid indexes run from 0 to 8.
     */
    public static int[] tapad_ShakeMotionView = {2130904131, 2130904132, 2130904133, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138, 2130904139};
}
