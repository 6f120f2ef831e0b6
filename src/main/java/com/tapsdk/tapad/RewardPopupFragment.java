/*
 * Builds and runs a full-screen reward popup dialog whose layout and behaviour depend on
 * popupConfig.style, which must be 1 to 5. onCreateView checks adInfo, rewardTag and popupConfig,
 * inflates the layout for the style, and calls setupViews and bindViews to fill texts and
 * listeners. startCloseCountdown or the style 4 turntable timer then arranges automatic dismissal.
 * finishTask, completeWithResult and onTaskFailed share the completed and timerStarted flags:
 * finishing sets both and starts one AutoDismissTimer, while a resume of the host activity runs
 * onTaskFailed, which clears them and redraws the failure or result state.
 */
package com.tapsdk.tapad;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.tapsdk.tapad.internal.ui.lottie.DirichletLottieView;

import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardPopupFragment extends DialogFragment {

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Only styles 1 and 3 with a non-empty bgMotionUrl get the background animation. It plays once
     * (no loop, zero repeats), and hideView removes the view when it ends. A layout without that
     * view is skipped quietly.
     */
    public final void loadPopupMotion(View view) {
        RewardConfig rewardConfig = this.popupConfig;
        if (rewardConfig != null) {
            int style = rewardConfig.style;
            if ((style == 1 || style == 3) && !TextUtils.isEmpty(rewardConfig.bgMotionUrl)) {
                DirichletLottieView dirichletLottieView = view.findViewById(R.id.tapad_reward_popup_bg_motion);
                if (dirichletLottieView != null) {
                    dirichletLottieView.setAutoScaleToFill(true);
                    dirichletLottieView.setLoop(false);
                    dirichletLottieView.setRepeatCount(0);
                    dirichletLottieView.setAutoPlay(true);
                    dirichletLottieView.setOnAnimationEnd(() -> hideView(dirichletLottieView));
                    dirichletLottieView.setAnimationFromUrl(this.popupConfig.bgMotionUrl);
                }
            }
        }
    }

    /**
     * onStarted comes from onStart, onTaskResult from completeWithResult and the style 2 extra
     * button (code 12), onRetry from onTaskFailed, and onDismissed from onDismiss.
     */
    public interface RewardPopupListener {
        void onStarted();
        void onPopupShown();
        void onTaskResult(int taskStatus);
        void onRetry();
        void onCountdownEnd();
        void onDismissed();
    }

    public static final int DEFAULT_FLAG =
            0;

    /**
     * Supplies the icon, title and description; isDownload switches style 4 texts and images. It
     * must be set before onCreateView, or the dialog dismisses itself.
     */
    public PopupAdInfo adInfo;

    public RewardPopupListener listener;

    /**
     * Null until onCreateView inflates the layout for the style. Timer and callback paths such as
     * applyResultState, showNotification and finishTask check isAdded before touching it.
     */
    public View rootView;

    /**
     * Started at most once between resets of timerStarted, with elapsedMs passed in. onTaskFailed,
     * onDestroyView and onDismiss cancel it.
     */
    public AutoDismissTimer autoCloseTimer;

    /**
     * Set from outside. It is passed to AutoDismissTimer and turned into whole seconds for the
     * early-reward tip and the retry texts.
     */
    public long elapsedMs;

    public CountDownTimer closeTimer;

    /**
     * Runs for close modes other than 1 and for the style 4 turntable. Completion cancels it, so
     * it cannot dismiss a finished task.
     */
    public CountDownTimer giveUpTimer;

    /**
     * style selects the layout and every per-style branch below. A null config or a style outside
     * 1 to 5 makes onCreateView dismiss at once.
     */
    public RewardConfig popupConfig;

    /**
     * Only checked for emptiness: a null or empty tag dismisses the dialog before anything is
     * inflated.
     */
    public String rewardTag;

    public ObjectAnimator rotateAnimator = null;
    /**
     * finishTask flips this with compareAndSet, so repeated calls do nothing. onTaskFailed acts
     * only while it is true and resets it, and the give-up countdown skips dismissal while it is
     * true.
     */
    public final AtomicBoolean completed = new AtomicBoolean(false);
    public Vibrator vibrator = null;

    /**
     * Guards the AutoDismissTimer so only one starts per completion. The start sites use
     * compareAndSet from false, and onTaskFailed, onDestroyView and onDismiss set it back to
     * false.
     */
    public final AtomicBoolean timerStarted = new AtomicBoolean(false);
    /**
     * When true at the moment onTaskFailed runs, the popup switches to the reward-received layout
     * instead of the failure texts, and onRetry is not called.
     */
    public boolean resultShown = false;

    /**
     * Close mode 1 waits closeDelaySeconds without showing anything, then reveals the close text,
     * which dismisses on click. Any other mode shows the give-up container with a ticking label
     * and dismisses when time runs out, unless the task has completed.
     */
    public final void startCloseCountdown() {
        TextView showCloseGiven = rootView.findViewById(R.id.tapad_close_choice_delay_txt);
        ViewGroup giftContainer = rootView.findViewById(R.id.tapad_close_give_up_delay_container);
        long totalTime;
        if (popupConfig.closeMode == 1) {
            // Multiplying by 1000L does the arithmetic in long, so large second counts cannot
            // overflow int.
            totalTime = popupConfig.closeDelaySeconds * 1000L;
            closeTimer
                    = new CountDownTimer(totalTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    showCloseGiven.setVisibility(View.VISIBLE);

                    // Only style 1, and style 3 in portrait, hide the slide remind text. Any
                    // exception here, such as getResources on a detached fragment, is ignored so
                    // the click listener below is still set.
                    try {
                        if (popupConfig.style == 1 || (popupConfig.style == 3 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                            rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                    showCloseGiven.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }.start();
        } else {
            int giveUpTime = popupConfig.giveUpSeconds;
            // Zero means unset and falls back to 10 seconds, which gives a 10000 ms countdown
            // ticking once a second.
            if (0 == giveUpTime) {
                giveUpTime = 10;
            }
            totalTime = giveUpTime * 1000L;
            giftContainer.setVisibility(View.VISIBLE);
            TextView giveUpText = rootView.findViewById(R.id.tapad_close_give_up_delay_time_txt);
            // Style 4 swaps the close text for the close image and makes the image dismiss on
            // click.
            if (popupConfig.style == 4) {
                rootView.findViewById(R.id.tapad_close_choice_delay_txt).setVisibility(View.GONE);
                rootView.findViewById(R.id.tapad_close_choice_delay_img).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tapad_close_choice_delay_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
            }
            giveUpTimer
                    = new CountDownTimer(totalTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, clamped to at least 1 so a last tick with under a second
                    // remaining never shows 0.
                    int timeLeft = (int) millisUntilFinished / 1000;
                    if (timeLeft < 1) {
                        timeLeft = 1;
                    }
                    if (popupConfig.style != 4) {
                        // Other styles zero-pad a single digit: 7 seconds shows as 00:07 and 12 as
                        // 00:12. Style 4 shows only the number.
                        if (timeLeft < 10) {
                            giveUpText.setText("00:0" + timeLeft + " 秒后自动放弃");
                        } else {
                            giveUpText.setText("00:" + timeLeft + " 秒后自动放弃");
                        }
                    } else {
                        giveUpText.setText(timeLeft + " 秒后自动放弃");
                    }
                }

                @Override
                public void onFinish() {
                    // If finishTask or completeWithResult already marked completion, the popup
                    // stays open when the give-up time ends.
                    if (completed.get()) {
                        return;
                    }
                    dismissAllowingStateLoss();
                }
            }.start();
        }
    }

    /**
     * Fills the fixed parts of the layout: the timing title (browse seconds, or a download hint
     * for style 4 downloads), icon, title and description. Both close containers start hidden, so
     * later steps decide which one appears.
     */
    public final void bindViews(View view) {
        if (popupConfig != null) {
            TextView title = view.findViewById(R.id.dirichlet_popup_reward_timing_txt);
            String textTip = "去体验 " + popupConfig.browseSeconds + " 秒可立即领奖";
            if (popupConfig.style == 4 && adInfo.isDownload) {
                textTip = "去下载可加速领奖";
            }
            title.setText(textTip);
        }

        ImageView imageView = view.findViewById(R.id.tapad_reward_pop_up_app_icon);
        // 18 dp converted to pixels for the display density, for example 54 px at density 3.0,
        // used as the icon's corner radius.
        int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, imageView.getResources().getDisplayMetrics());
        Glide.with(imageView.getContext()).load(this.adInfo.iconUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(i))).into(imageView);

        ((TextView) view.findViewById(R.id.tapad_reward_pop_up_title)).setText(this.adInfo.title);
        ((TextView) view.findViewById(R.id.tapad_reward_popup_desc)).setText(this.adInfo.description);

        TextView showCloseGiven = view.findViewById(R.id.tapad_close_choice_delay_txt);
        ViewGroup giftContainer = view.findViewById(R.id.tapad_close_give_up_delay_container);

        showCloseGiven.setVisibility(View.GONE);
        giftContainer.setVisibility(View.GONE);

        // The underline spans the layout's existing text from index 0 to its length; an empty text
        // gets an empty span.
        SpannableString builder = new SpannableString(showCloseGiven.getText());
        builder.setSpan(new UnderlineSpan(), 0, showCloseGiven.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showCloseGiven.setText(builder);

        TextView giveUpText = view.findViewById(R.id.tapad_close_give_up_delay_txt);
        SpannableString builderGive = new SpannableString(giveUpText.getText());
        builderGive.setSpan(new UnderlineSpan(), 0, giveUpText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giveUpText.setText(builderGive);
        // Both close texts dismiss at once when clicked. Keeping them GONE until a countdown or
        // completion reveals them is what keeps them out of reach.
        giveUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        showCloseGiven.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach windows behind it.
            // FLAG_DIM_BEHIND is added, but setDimAmount(0f) below leaves no visible dim.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.setDimAmount(0f);
        }

        // A missing ad or empty tag closes the dialog and returns no view instead of inflating a
        // layout.
        if (adInfo == null || TextUtils.isEmpty(rewardTag)) {
            dismissAllowingStateLoss();
            return null;
        }

        // Only styles 1 to 5 have layouts; 0, negative values and 6 or higher close the dialog.
        if (popupConfig == null || popupConfig.style <= 0 || popupConfig.style >= 6) {
            dismissAllowingStateLoss();
            return null;
        }

        // Not cancelable, so the back key does not close it; closing goes through the
        // dismissAllowingStateLoss calls in this class.
        setCancelable(false);

        // Styles 2, 3 and 4 each inflate their own layout. Styles 1 and 5 both fall to the final
        // else and share layout 1.
        if (popupConfig.style == 2) {
            rootView = inflater.inflate(R.layout.tapad_dialog_reward_popup_window_2, container, false);
        } else if (popupConfig.style == 3) {
            rootView = inflater.inflate(R.layout.tapad_dialog_reward_popup_window_3, container, false);
        } else if (popupConfig.style == 4) {
            rootView = inflater.inflate(R.layout.tapad_dialog_reward_popup_window_4, container, false);
            // Style 4 shows the turntable container and hides the regular popup container. It then
            // loads remote images, some of which are chosen by isDownload.
            rootView.findViewById(R.id.tapad_reward_turntable_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tapad_reward_popup_1_container).setVisibility(View.GONE);
            ImageView turntable = rootView.findViewById(R.id.tapad_reward_popup_turntable_img);
            ImageView choujiang = rootView.findViewById(R.id.tapad_reward_popup_choujiang_img);
            ImageView tTitle = rootView.findViewById(R.id.tapad_turntable_title);
            ImageView tDesc = rootView.findViewById(R.id.tapad_turntable_desc);
            ImageView tTip = rootView.findViewById(R.id.tapad_popup_turntable_tip);
            if (adInfo.isDownload) {
                Glide.with(turntable).load(ApiConstants.imageUrl("https://image-store.example/sdk/image/reward_pic2.png")).into(turntable);
            } else {
                Glide.with(turntable).load(ApiConstants.imageUrl("https://image-cdn.example/sdk/image/lunpan.png")).into(turntable);
            }
            Glide.with(choujiang).load(ApiConstants.imageUrl("https://image-store.example/sdk/image/click_pic.png")).into(choujiang);
            Glide.with(tTitle).load(ApiConstants.imageUrl("https://image-cdn.example/sdk/image/kscj.png")).into(tTitle);
            Glide.with(tDesc).load(ApiConstants.imageUrl("https://image-cdn.example/sdk/image/sw.png")).into(tDesc);
            if (adInfo.isDownload) {
                Glide.with(tTip).load(ApiConstants.imageUrl("https://image-store.example/sdk/image/reward_pic3.png")).into(tTip);
            } else {
                Glide.with(tTip).load(ApiConstants.imageUrl("https://image-cdn.example/sdk/image/ljl.png")).into(tTip);
            }
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_turntable_timer_txt)).setText(popupConfig.turntableSeconds + " 秒后自动放弃");
            // Turntable countdown of turntableSeconds, ticking each second. It dismisses at the
            // end unless a click on the turntable cancels it first.
            giveUpTimer = new CountDownTimer(popupConfig.turntableSeconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isAdded()) {
                        return;
                    }
                    // Rounds up to whole seconds: 9400 ms left shows 10, and 9000 ms shows 9.
                    long text = millisUntilFinished / 1000 + (millisUntilFinished % 1000 > 0 ? 1 : 0);
                    ((TextView) rootView.findViewById(R.id.tapad_reward_popup_turntable_timer_txt)).setText(text + " 秒后自动放弃");
                }

                @Override
                public void onFinish() {
                    if (!isAdded()) {
                        return;
                    }
                    dismissAllowingStateLoss();
                }
            };
            giveUpTimer.start();

            turntable.setOnClickListener(new View.OnClickListener() {
                // Initialised when the listener is created, so a click within the first second
                // after the view is built is also ignored.
                private long lastClickTime = System.currentTimeMillis();

                @Override
                public void onClick(View v) {
                    // ignore clicks within a second of the previous one
                    long previousClickTime = lastClickTime;
                    // The timestamp is updated before the check, so every click, ignored or not,
                    // restarts the one-second window. Clicks 800 ms and 1600 ms after an accepted
                    // one are both dropped.
                    lastClickTime = System.currentTimeMillis();
                    if (lastClickTime - previousClickTime < 1000) {
                        return;
                    }

                    // Stopping the give-up countdown keeps the dialog from dismissing mid-spin;
                    // its label is hidden and the button image is swapped.
                    giveUpTimer.cancel();
                    rootView.findViewById(R.id.tapad_reward_popup_turntable_timer_txt).setVisibility(View.GONE);
                    Glide.with(choujiang).load(ApiConstants.imageUrl("https://image-cdn.example/sdk/image/choujiang.png")).into(choujiang);

                    try {
                        // Five full turns (0 to 1800 degrees) over rotateDuration ms. The curve
                        // with control points (0,0) and (0.15,1) starts fast and eases into the
                        // stop.
                        rotateAnimator = ObjectAnimator.ofFloat(turntable, "rotation", 0.0F, 360F * 5);
                        rotateAnimator.setDuration(popupConfig.rotateDuration);
                        rotateAnimator.setInterpolator(new PathInterpolator(0.00F, 0.00F, 0.15F, 1.00F));
                        rotateAnimator.start();
                        // The listener is added after start, so the empty onAnimationStart is
                        // missed but onAnimationEnd still fires. The end schedules
                        // DelayedDismissTask after dismissDelay ms on a new Timer.
                        rotateAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                new Timer().schedule(new DelayedDismissTask(RewardPopupFragment.this), popupConfig.dismissDelay);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    } catch (Exception exception) {
                        // If building or starting the spin throws, the same DelayedDismissTask is
                        // scheduled directly, so the outcome after dismissDelay matches the
                        // animated path.
                        new Timer().schedule(new DelayedDismissTask(RewardPopupFragment.this), popupConfig.dismissDelay);
                    }
                }
            });
        } else {
            rootView = inflater.inflate(R.layout.tapad_dialog_reward_popup_window_1, container, false);
        }
        // setupViews reads rootView, so it must follow inflation. Styles 4 and 5 skip the close
        // countdown; style 4 uses the turntable timer instead.
        setupViews();
        if (popupConfig.style != 4 && popupConfig.style != 5) {
            startCloseCountdown();
        }
        // A configured notification gets a click handler on its banner. It is shown now when
        // showDelay is 0, or from a Timer task after showDelay ms.
        NotificationConfig notify = popupConfig.notification;
        if (notify != null) {
            rootView.findViewById(R.id.tapad_reward_popup_notification_container).setOnClickListener(new NotificationClickListener(this));

            if (notify.showDelay == 0) {
                showNotification();
            } else {
                new Timer().schedule(new ShowNotificationTask(this), notify.showDelay);
            }
        }

        // Replaces the timing title that bindViews set with a fixed text for style 4.
        if (popupConfig.style == 4) {
            TextView title = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt);
            String textTip = "30 秒后可获得奖励";
            title.setText(textTip);
        }
        // On a fresh fragment completed is false, so this returns at once. If the view is rebuilt
        // after completion, it redraws the failure or result state on the new view.
        onTaskFailed();
        return rootView;
    }

    /**
     * Animator update callback that applies the current int value as the view's top margin in
     * pixels. Setting the params again requests a layout. The cast requires MarginLayoutParams.
     */
    public static void updateTopMargin(View view, ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        ViewGroup.MarginLayoutParams layPar = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layPar.topMargin = animatedValue;
        view.setLayoutParams(layPar);
    }

    /**
     * Plays the looping hand animation from handMotionUrl, stretched to fill its view. An empty
     * URL or a layout without that view leaves everything unchanged.
     */
    public final void loadHandAnimation(View view) {
        if (TextUtils.isEmpty(this.popupConfig.handMotionUrl)) {
            return;
        }
        DirichletLottieView dirichletLottieView = view.findViewById(R.id.tapad_reward_popup_btn_hand);
        if (dirichletLottieView != null) {
            dirichletLottieView.setAutoScaleToFill(true);
            dirichletLottieView.setLoop(true);
            dirichletLottieView.setAutoPlay(true);
            dirichletLottieView.setScaleType(ImageView.ScaleType.FIT_XY);
            dirichletLottieView.setAnimationFromUrl(this.popupConfig.handMotionUrl);
        }
    }

    /**
     * Rewrites the popup into its reward-received form per style: new texts and button label,
     * margins and backgrounds set by orientation, and the hand and tip hidden. It returns early
     * when the fragment is not added, since rootView and resources are used.
     */
    public final void applyResultState() {
        int sized;
        if (!isAdded()) {
            return;
        }
        TextView title = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt);
        title.setText("奖励已获得");

        // Style 3 shows the envelope and an enlarged remind text. In landscape only the remind
        // block moves down 40 dp; in portrait the app card gets a 20 dp top margin and the button
        // 24 dp.
        if (popupConfig.style == 3) {
            rootView.findViewById(R.id.tapad_reward_popup_envelop).setVisibility(View.VISIBLE);
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remind.setText("恭喜提前获得奖励");
            remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            remind.setTextColor(0xFFFFF4B2);

            rootView.findViewById(R.id.tapad_reward_popup_remind_desc).setVisibility(View.GONE);

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View view = rootView.findViewById(R.id.tapad_reward_popup_remind_container);
                ViewGroup.MarginLayoutParams layPar = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                sized = DisplayUtils.dpToPx(40.0f);
                layPar.topMargin = sized;
                view.setLayoutParams(layPar);
            } else {
                View view = rootView.findViewById(R.id.tapad_reward_popup_app_info_card);
                ViewGroup.MarginLayoutParams layPar = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                sized = DisplayUtils.dpToPx(20.0f);
                layPar.topMargin = sized;
                view.setLayoutParams(layPar);

                TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
                btnText.setText("返回继续体验");
                ViewGroup.MarginLayoutParams layPar2 = (ViewGroup.MarginLayoutParams) btnText.getLayoutParams();
                sized = DisplayUtils.dpToPx(24.0f);
                layPar2.topMargin = sized;
                btnText.setLayoutParams(layPar2);
            }


            DirichletLottieView view = rootView.findViewById(R.id.tapad_reward_popup_btn_hand);
            view.clearAnimation();
            view.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("返回继续体验");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        } else if (popupConfig.style == 2) {

            rootView.findViewById(R.id.tapad_reward_popup_envelop).setVisibility(View.VISIBLE);
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            ViewGroup.MarginLayoutParams lay1 = (ViewGroup.MarginLayoutParams) remind.getLayoutParams();
            sized = DisplayUtils.dpToPx(4.0f);
            lay1.topMargin = sized;
            remind.setLayoutParams(lay1);
            remind.setText("恭喜获得奖励");

            TextView desp = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
            ViewGroup.MarginLayoutParams lay2 = (ViewGroup.MarginLayoutParams) desp.getLayoutParams();
            sized = DisplayUtils.dpToPx(4.0f);
            lay2.topMargin = sized;
            desp.setLayoutParams(lay2);

            desp.setText("已完成浏览 " + popupConfig.browseSeconds + " 秒，提前获得奖励");
            desp.setTextColor(0xFF9D65F9);
            desp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desp.setTypeface(remind.getTypeface(), Typeface.NORMAL);
            desp.setGravity(Gravity.CENTER);
            ((TextView) rootView.findViewById(R.id.tapad_reward_pop_up_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            rootView.findViewById(R.id.tapad_reward_popup_btn_extra).setVisibility(View.VISIBLE);
            // The extra button only reports result code 12 to the listener and leaves closing to
            // it; the normal button container is hidden.
            rootView.findViewById(R.id.tapad_reward_popup_btn_extra).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTaskResult(12);
                    }
                }
            });
            rootView.findViewById(R.id.tapad_reward_popup_btn_container).setVisibility(View.GONE);

            // Landscape gives the container and the card 20 dp side and 16 dp vertical padding.
            // Portrait gives the container 38 dp vertical padding and the card a 38 dp top margin.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View view = rootView.findViewById(R.id.tapad_reward_popup_container);
                view.setBackgroundResource(R.drawable.tapad_reward_popup_window_bg_21);
                sized = DisplayUtils.dpToPx(20.0f);
                int top = DisplayUtils.dpToPx(16.0f);
                view.setPadding(sized, top, sized, top);

                view = rootView.findViewById(R.id.tapad_reward_popup_app_info_card);
                view.setBackgroundResource(R.drawable.tapad_reward_popup_window_card_21);
                sized = DisplayUtils.dpToPx(20.0f);
                top = DisplayUtils.dpToPx(16.0f);
                view.setPadding(sized, top, sized, top);
            } else {
                View view = rootView.findViewById(R.id.tapad_reward_popup_container);
                view.setBackgroundResource(R.drawable.tapad_reward_popup_window_bg_21);
                view.setPadding(DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(38.0f), DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(38.0f));

                view = rootView.findViewById(R.id.tapad_reward_popup_app_info_card);
                view.setBackgroundResource(R.drawable.tapad_reward_popup_window_card_21);
                ViewGroup.MarginLayoutParams layPar2 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                sized = DisplayUtils.dpToPx(38.0f);
                layPar2.topMargin = sized;
                view.setLayoutParams(layPar2);
                ((TextView) rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("返回继续体验");
            }
        } else if (popupConfig.style == 4) {
            // Style 4 hides the turntable result and shows the regular card 50 dp lower with the
            // top image. It restarts the hand animation and swaps the close image back to the
            // close text.
            rootView.findViewById(R.id.tapad_popup_turntable_result_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_reward_popup_remind_desc).setVisibility(View.GONE);
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remind.setText("恭喜提前获得奖励");
            TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btnText.setText("返回继续体验");

            View view = rootView.findViewById(R.id.tapad_reward_popup_card_container);
            ViewGroup.MarginLayoutParams layPar2 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            sized = DisplayUtils.dpToPx(50.0f);
            layPar2.topMargin = sized;
            view.setLayoutParams(layPar2);
            rootView.findViewById(R.id.tapad_dialog_top_image).setVisibility(View.VISIBLE);
            loadHandAnimation(rootView);
            rootView.findViewById(R.id.tapad_close_choice_delay_txt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tapad_close_choice_delay_img).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_hint_text).setVisibility(View.GONE);
        } else if (popupConfig.style == 5) {

            // Style 5 only changes texts and hides the tip, slide remind and hint; its layout is
            // left as inflated.
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remind.setText("恭喜提前获得奖励");
            TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btnText.setText("返回继续体验");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_hint_text).setVisibility(View.GONE);
        } else {
            // Style 1: new texts, with the hand animation and tip hidden.
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remind.setText("恭喜提前获得奖励");
            TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btnText.setText("返回继续体验");
            DirichletLottieView view = rootView.findViewById(R.id.tapad_reward_popup_btn_hand);
            view.clearAnimation();
            view.setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        }

    }

    /**
     * Reports the status to the listener first, then marks completion, starts the AutoDismissTimer
     * once and stops the give-up countdown. Unlike finishTask, it sets completed without
     * compareAndSet and does not check isAdded, so rootView must already exist.
     */
    public static void completeWithResult(RewardPopupFragment fragment, int status) {
        RewardPopupListener cb = fragment.listener;
        if (cb != null) {
            cb.onTaskResult(status);
        }

        fragment.completed.set(true);
        // compareAndSet stops a second call, or a call after finishTask, from starting another
        // timer.
        if (fragment.timerStarted.compareAndSet(false, true)) {
            fragment.autoCloseTimer = new AutoDismissTimer(fragment, fragment.elapsedMs);
            fragment.autoCloseTimer.start();
        }
        if (fragment.giveUpTimer != null) {
            fragment.giveUpTimer.cancel();
        }
        fragment.rootView.findViewById(R.id.tapad_close_give_up_delay_container)
                .setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.tapad_close_choice_delay_txt)
                .setVisibility(View.VISIBLE);

        // Same slide-remind rule as in startCloseCountdown, with failures ignored.
        try {
            if (fragment.popupConfig.style == 1
                    || (fragment.popupConfig.style == 3
                    && fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                fragment.rootView.findViewById(R.id.tapad_popup_slide_remind_txt)
                        .setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs bindViews, then wires the main button, the mask close and, except for style 2, a touch
     * listener. It loads animations, writes per-style remind texts and finally places the timing
     * text and close image in a corner.
     */
    public final void setupViews() {
        bindViews(rootView);
        rootView.findViewById(R.id.tapad_reward_popup_btn).setOnClickListener(new RewardButtonClickListener(this));
        rootView.findViewById(R.id.tapad_reward_popup_extra_mask_close).setOnClickListener(new MaskCloseClickListener(this));
        if (this.popupConfig.style != 2) {
            rootView.setOnTouchListener(new PopupTouchListener(this));
        }
        loadPopupMotion(rootView);
        // Corner 1 is the default. closePosition replaces it only when it is between 1 and 4;
        // other values are ignored.
        int defaultPos = 1;
        if (popupConfig.style == 1 || popupConfig.style == 3) {
            loadHandAnimation(rootView);
        }
        int rewardPos = popupConfig.style;
        if (rewardPos == 2) {
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_remind_txt))
                    .setText(popupConfig.browseSeconds + " 秒更快拿奖励");

            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_remind_desc))
                    .setText("直接点击并浏览广告详情 " + popupConfig.browseSeconds + " 秒即可获得奖励～");
        } else if (rewardPos == 3) {
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_remind_txt))
                    .setText("去浏览 " + popupConfig.browseSeconds + " 秒");

            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_remind_desc))
                    .setText("免看此广告");

            TextView tip = rootView.findViewById(R.id.tapad_reward_popup_tip);
            // Seconds the reward can come early: 30 minus elapsed seconds minus offsetSeconds. For
            // example, elapsedMs 12000 with offset 3 gives 15; elapsedMs 29000 with offset 2 gives
            // -1, which is shown as 1.
            int time = 30 - (int) elapsedMs / 1000 - popupConfig.offsetSeconds;
            tip.setText("可提前" + (time > 0 ? String.valueOf(time) : "1") + "秒领奖");
        } else if (rewardPos == 4) {
            TextView remindText = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            TextView descText = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
            if (adInfo.isDownload) {
                String data = "去下载加速领奖";
                SpannableString sps = new SpannableString(data);
                // The color span covers character indices 3 and 4 of the fixed download text.
                ColorSpanFactory cs = new ColorSpanFactory(28, 9, remindText.getContext());
                sps.setSpan(cs, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                remindText.setText(sps);
                descText.setText("点击下载本应用，本次广告时长直接缩短至 " + popupConfig.downloadSeconds + "秒");
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) descText.getLayoutParams();
                int sized = DisplayUtils.dpToPx(8.0f);
                layoutParams.leftMargin = sized;
                layoutParams.rightMargin = sized;
            } else {
                String data = "去体验" + popupConfig.browseSeconds;
                // len is taken before the suffix is added, so the span from 3 to len covers the
                // seconds digits plus the first suffix character. With browseSeconds 15 the prefix
                // is 5 characters, len is 6, and the span covers both digits and one more
                // character.
                int len = 1 + data.length();
                data += "秒立即领奖";
                SpannableString sps = new SpannableString(data);
                ColorSpanFactory cs = new ColorSpanFactory(28, 9, remindText.getContext());
                sps.setSpan(cs, 3, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                remindText.setText(sps);
                descText.setText("点击跳转至详情页或第三方应用体验 " + popupConfig.browseSeconds + " 秒，返回后可直接领奖");
            }

        } else if (rewardPos == 1) {
            TextView remindText = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            String data = "去浏览" + popupConfig.browseSeconds;
            int len = 1 + data.length();
            data += "秒免看此广告";
            SpannableString sps = new SpannableString(data);
            ColorSpanFactory cs;
            // Landscape uses the smaller span arguments (20, 6) in place of (28, 9).
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                cs = new ColorSpanFactory(20, 6, remindText.getContext());
            } else {
                cs = new ColorSpanFactory(28, 9, remindText.getContext());
            }
            sps.setSpan(cs, 3, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            remindText.setText(sps);
            TextView tip = rootView.findViewById(R.id.tapad_reward_popup_tip);
            int time = 30 - (int) elapsedMs / 1000 - popupConfig.offsetSeconds;
            tip.setText("可提前" + (time > 0 ? String.valueOf(time) : "1") + "秒领奖");
        }

        int clickCloseImgPos = this.popupConfig.closePosition;
        if (clickCloseImgPos >= 1 && clickCloseImgPos <= 4) {
            defaultPos = clickCloseImgPos;
        }
        ViewGroup.LayoutParams timingTxtLay = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt).getLayoutParams();
        ViewGroup.LayoutParams closeImgLay = rootView.findViewById(R.id.tapad_reward_popup_extra_mask_close).getLayoutParams();
        // Gravity and margins change only when both views sit in a FrameLayout; otherwise the
        // layout's own placement stays.
        if (timingTxtLay instanceof FrameLayout.LayoutParams && closeImgLay instanceof FrameLayout.LayoutParams) {
            // Corner 1 keeps the layout gravity. 2 puts the timing text top-end and the close
            // image top-start. 3 puts both at the bottom, timing at start and close at end; 4 is
            // bottom with the sides swapped.
            if (defaultPos == 2) {
                ((FrameLayout.LayoutParams) timingTxtLay).gravity = Gravity.TOP | Gravity.END;
                ((FrameLayout.LayoutParams) closeImgLay).gravity = Gravity.TOP | Gravity.START;
            } else if (defaultPos == 3) {
                ((FrameLayout.LayoutParams) timingTxtLay).gravity = Gravity.BOTTOM | Gravity.START;
                ((FrameLayout.LayoutParams) closeImgLay).gravity = Gravity.BOTTOM | Gravity.END;
            } else if (defaultPos == 4) {
                ((FrameLayout.LayoutParams) timingTxtLay).gravity = Gravity.BOTTOM | Gravity.END;
                ((FrameLayout.LayoutParams) closeImgLay).gravity = Gravity.BOTTOM | Gravity.START;
            }

            // The 10 dp side margins apply only where the close image is at the start (2 and 4).
            // closeMargin goes to the bottom for 3 and 4 and to the top for 1 and 2.
            if (defaultPos == 2 || defaultPos == 4) {
                ((FrameLayout.LayoutParams) timingTxtLay).rightMargin = DisplayUtils.dpToPx(10);
                ((FrameLayout.LayoutParams) closeImgLay).leftMargin = DisplayUtils.dpToPx(10);
            }
            if (defaultPos == 3 || defaultPos == 4) {
                ((FrameLayout.LayoutParams) timingTxtLay).bottomMargin = DisplayUtils.dpToPx(this.popupConfig.closeMargin);
                ((FrameLayout.LayoutParams) closeImgLay).bottomMargin = DisplayUtils.dpToPx(this.popupConfig.closeMargin);
            } else {
                ((FrameLayout.LayoutParams) timingTxtLay).topMargin = DisplayUtils.dpToPx(this.popupConfig.closeMargin);
                ((FrameLayout.LayoutParams) closeImgLay).topMargin = DisplayUtils.dpToPx(this.popupConfig.closeMargin);
            }
        }
    }

    /**
     * Undoes a completion, but only while completed is true. It clears both flags and cancels the
     * auto-close timer, then shows the result layout or the per-style failure layout, updates the
     * title and calls onRetry. It runs from onActivityResumed for the host activity and at the end
     * of onCreateView.
     */
    public final void onTaskFailed() {
        if (!completed.get()) {
            return;
        }
        completed.set(false);
        timerStarted.set(false);
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }

        // With resultShown set, the failure texts and onRetry are skipped entirely.
        if (resultShown) {
            applyResultState();
            return;
        }

        // The give-up countdown is stopped and hidden, and the close text is shown so the user can
        // close the failed popup.
        rootView.findViewById(R.id.tapad_close_give_up_delay_container).setVisibility(View.GONE);

        if (giveUpTimer != null) {
            giveUpTimer.cancel();
        }
        rootView.findViewById(R.id.tapad_close_choice_delay_txt).setVisibility(View.VISIBLE);

        try {
            if (popupConfig.style == 1 || (popupConfig.style == 3 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        if (popupConfig.style == 3) {
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remind.setText("任务失败");

            TextView desp = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
            TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btnText.setText("再试一次");
            desp.setText("未完整浏览 " + popupConfig.browseSeconds + " 秒");

            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        } else if (popupConfig.style == 2) {
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            // Elapsed seconds with a floor of 1: 4500 ms shows 4 and 300 ms shows 1.
            long sec2 = Math.max(elapsedMs / 1000, 1);
            remind.setText("只需再看 " + sec2 + " 秒");

            TextView desp = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
            desp.setText("继续浏览广告详情满足 " + popupConfig.browseSeconds + " 秒即可获得奖励～");

            TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btnText.setText("继续浏览更快拿奖");
        } else if (popupConfig.style == 4) {
            // Only non-download ads get the failure text. Both kinds switch to the close text, top
            // image and hint, and hide the turntable result.
            if (!adInfo.isDownload) {
                TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
                remind.setText("任务失败 未完整浏览" + popupConfig.browseSeconds + "秒");
                loadHandAnimation(rootView);
            }
            rootView.findViewById(R.id.tapad_close_choice_delay_txt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tapad_close_choice_delay_img).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_popup_turntable_result_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_dialog_top_image).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tapad_reward_popup_remind_desc).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_hint_text).setVisibility(View.VISIBLE);
            loadHandAnimation(rootView);
        } else if (popupConfig.style == 5) {
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remind.setText("任务失败 未完整浏览" + popupConfig.browseSeconds + "秒");
            TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btnText.setText("再试一次");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
            loadHandAnimation(rootView);
        } else {
            TextView remind = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remind.setText("任务失败 未完整浏览" + popupConfig.browseSeconds + "秒");
            TextView btnText = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btnText.setText("再试一次");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        }

        TextView title = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt);
        // Same clamp for the title: elapsedMs 0 shows 1.
        long sec2 = Math.max((int) elapsedMs / 1000, 1);
        title.setText("再体验 " + sec2 + " 秒可立即领奖");

        if (listener != null) {
            long timeLeft = Math.max((int) elapsedMs / 1000, 1);
            listener.onRetry();
        }
    }

    /**
     * Registers lifecycleCallbacks on the application so resumes of the host activity reach this
     * fragment; onDetach unregisters them. getActivity must be non-null here, or requireNonNull
     * throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Objects.requireNonNull(getActivity()).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frame-less translucent full-screen theme, set in onCreate so it is in place before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only style 3 applies the extra window style, and only on API 31 or newer. A null window
        // returns early and also skips onStarted.
        if (popupConfig != null && popupConfig.style == 3) {
            Window window = this.getDialog().getWindow();
            if (window == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                windowcompat.WindowStyleCompat.applyApi31(window);
            }
        }
        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * Fills and shows the notification banner, then slides its top margin from 0 to 46 dp (18 dp
     * in landscape) over slideDuration. It may vibrate and schedules NotificationHideTask after
     * hideDelay. Without a notification config the banner is shown without animation, vibration or
     * auto-hide.
     */
    public final void showNotification() {
        if (!isAdded()) {
            return;
        }

        View viewToUpdate = rootView.findViewById(R.id.tapad_reward_popup_notification_container);
        viewToUpdate.setVisibility(View.VISIBLE);

        ImageView iv = rootView.findViewById(R.id.tapad_reward_popup_notification_icon);
        int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, iv.getResources().getDisplayMetrics());
        Glide.with(iv).load(adInfo.iconUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(i))).into(iv);

        TextView title = rootView.findViewById(R.id.tapad_reward_popup_notification_title);
        title.setText(adInfo.title);
        TextView desc = rootView.findViewById(R.id.tapad_reward_popup_notification_desc);
        desc.setText(adInfo.description);

        NotificationConfig notification = popupConfig.notification;
        if (notification == null) {
            return;
        }

        int startValue = DisplayUtils.dpToPx(0f);
        int endValue = DisplayUtils.dpToPx(46f);
        // If reading the orientation throws, the portrait end value of 46 dp is kept.
        try {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                endValue = DisplayUtils.dpToPx(18f);
            }
        } catch (Exception ignored) {
        }

        // slide the notification banner in from the top
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(notification.slideDuration);
        valueAnimator.addUpdateListener(animation -> updateTopMargin(viewToUpdate, animation));
        valueAnimator.addListener(new NotificationAnimatorListener(viewToUpdate));

        valueAnimator.start();

        // Needs both the vibrate flag and the VIBRATE permission. The pattern waits 0 ms and
        // vibrates for 10000 ms, and before API 26 the repeat index 0 repeats it until cancelled.
        // A VibrateTask is scheduled after vibrateDuration ms.
        if (notification.vibrate && PermissionUtils.hasPermission(getActivity(), Manifest.permission.VIBRATE)) {
            NotificationConfig notification2 = popupConfig.notification;
            if (notification2 != null) {
                vibrator = (Vibrator) Objects.requireNonNull(getActivity()).getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {0, 10000};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(ReceiverCompat.createVibrationEffect(pattern));
                } else {
                    vibrator.vibrate(pattern, 0);
                }
                new Timer().schedule(new VibrateTask(this), notification2.vibrateDuration);
            }
        }

        // Auto-hide only for a positive hideDelay; 0 or less leaves the banner visible.
        if (notification.hideDelay > 0) {
            new Timer().schedule(new NotificationHideTask(this), notification.hideDelay);
        }
    }

    /**
     * End callback for the background animation in loadPopupMotion.
     */
    public static void hideView(DirichletLottieView view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Stops everything that could touch rootView once the view is gone: both countdowns, the spin,
     * the auto-close timer and vibration. timerStarted is reset so a later completion can start a
     * new timer, but completed is left unchanged.
     */
    @Override
    public void onDestroyView() {
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        if (giveUpTimer != null) {
            giveUpTimer.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        timerStarted.set(false);

        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

        super.onDestroyView();
    }

    /**
     * Unregisters the callbacks added in onAttach and stops vibration.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (vibrator != null) {
            vibrator.cancel();
        }
        Objects.requireNonNull(getActivity()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Notifies the listener first, then runs the same cleanup as onDestroyView so the timers stop
     * as soon as the dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        RewardPopupListener listener = this.listener;
        if (listener != null) {
            listener.onDismissed();
        }

        if (closeTimer != null) {
            closeTimer.cancel();
        }
        if (giveUpTimer != null) {
            giveUpTimer.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        timerStarted.set(false);

        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

    }

    /**
     * Application-wide callbacks: only a resume of this fragment's own activity triggers
     * onTaskFailed, while a pause of any activity cancels vibration.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity != getActivity()) {
                return;
            }
            // the user came back to the host activity before the task was done
            onTaskFailed();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (vibrator != null) {
                vibrator.cancel();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Marks the task done once per reset: compareAndSet makes repeated calls no-ops until
     * onTaskFailed clears completed. It then starts the AutoDismissTimer, stops the give-up
     * countdown and, if still added, shows the close text.
     */
    public final void finishTask() {
        if (!completed.compareAndSet(false, true)) {
            return;
        }

        if (timerStarted.compareAndSet(false, true)) {
            autoCloseTimer = new AutoDismissTimer(this, elapsedMs);
            autoCloseTimer.start();
        }
        if (giveUpTimer != null) {
            giveUpTimer.cancel();
        }
        // Timers are handled before this check, so they are started or cancelled even when the
        // view is gone; the view updates below need the fragment attached.
        if (!isAdded()) {
            return;
        }

        rootView.findViewById(R.id.tapad_close_give_up_delay_container).setVisibility(View.GONE);

        TextView showCloseBtn = rootView.findViewById(R.id.tapad_close_choice_delay_txt);
        showCloseBtn.setVisibility(View.VISIBLE);
        try {
            if (popupConfig.style == 1 || (popupConfig.style == 3 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

}
