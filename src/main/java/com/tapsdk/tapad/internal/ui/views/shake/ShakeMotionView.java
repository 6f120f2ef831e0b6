/*
 * Builds in code a capsule-shaped horizontal button, holding an icon, a small gap and one line of
 * text, and reacts to taps on it. The constructor fetches the dispatcher and reporter singletons
 * and fills the style fields in initDefaults. Only then does it call initView, which reads those
 * fields while styling the container and creating children; a failure there is logged, not thrown,
 * and may leave the view partly built. Each tap dispatches a ClickEvent, reports an analytics
 * event, and then calls the click listener if it also implements ShakeClickCallback.
 */
package com.tapsdk.tapad.internal.ui.views.shake;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.ClickEvent;
import com.tapsdk.tapad.DisplayUtils;
import com.tapsdk.tapad.AnalyticsReporter;
import com.tapsdk.tapad.EventDispatcher;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.ShakeClickCallback;
import com.tapsdk.tapad.ShakeMotionContract;
import com.tapsdk.tapad.ShakeMotionListener;
import com.tapsdk.tapad.log.TapADLogger;

import java.util.HashMap;

/**
 * Shake Motion View - click style interaction component
 */
public class ShakeMotionView extends LinearLayout implements ShakeMotionContract {

    /**
     * Only ever invoked as a ShakeClickCallback in handleClick.
     */
    public ShakeMotionClickListener clickListener;
    public FrameLayout iconContainer;
    public TextView shakeTextView;
    public View spacerView;

    // Configuration参数
    public String shakeText;
    /**
     * These style values are read only while initView builds the view. Apart from shakeText
     * through setShakeText, changing them afterwards does not restyle it.
     */
    public int shakeTextSize;
    public int shakeTextColor;
    public int containerBackgroundColor;
    public float cornerRadius;
    public int horizontalPadding;
    public int verticalPadding;
    public int iconSize;
    public int spacerWidth;
    public int strokeWidth;
    public int strokeColor;

    public final EventDispatcher eventDispatcher;
    public final AnalyticsReporter eventReporter;

    public ShakeMotionView(Context context) {
        super(context);
        this.eventDispatcher = EventDispatcher.getInstance();
        this.eventReporter = AnalyticsReporter.getInstance();
        initDefaults();
        initView(context);
    }

    public final void initDefaults() {
        // 默认值配置
        shakeText = "点击立即查看";
        shakeTextSize = 14; // sp
        shakeTextColor = Color.WHITE;
        containerBackgroundColor = 0xB3000000; // 70% 黑色
        // A 100 dp radius exceeds half the height (about 8 + 20 + 8 dp with the default padding
        // and icon), so both ends draw fully rounded.
        cornerRadius = DisplayUtils.dpToPx(100f); // 胶囊形状
        horizontalPadding = DisplayUtils.dpToPx(16f);
        verticalPadding = DisplayUtils.dpToPx(8f);
        iconSize = DisplayUtils.dpToPx(20f);
        spacerWidth = DisplayUtils.dpToPx(4f);
        strokeWidth = DisplayUtils.dpToPx(1f);
        // Alpha 0x33 is 51 of 255, about 20 percent, giving a faint white outline.
        strokeColor = 0x33FFFFFF;
    }

    /**
     * 初始化视图
     */
    public final void initView(Context context) {
        // The click listener is bound last, so a failure while styling or building children leaves
        // the view with no click handler.
        try {
            applyContainerStyle();
            createChildViews(context);
            bindClickListener();
        } catch (Exception e) {
            TapADLogger.e("ShakeMotionView: Failed to initialize ShakeMotionView", e);
        }
    }

    /**
     * 应用容器样式
     */
    public final void applyContainerStyle() {
        // 设置为水平布局
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // 设置内边距
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // 设置圆角背景
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(cornerRadius);
        background.setColor(containerBackgroundColor);
        background.setStroke(strokeWidth, strokeColor);
        setBackground(background);

        // 设置布局参数
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // These wrap-content params apply when a parent adds this view without giving its own.
        setLayoutParams(layoutParams);

        // 设置可点击
        setClickable(true);
        setFocusable(true);
    }

    /**
     * 创建子视图
     */
    public final void createChildViews(Context context) {
        // 创建图标容器
        iconContainer = new FrameLayout(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconContainer.setLayoutParams(iconParams);

        // 添加ImageView显示图标
        ImageView iconImageView = new ImageView(context);
        iconImageView.setImageResource(R.drawable.tapad_ic_shake_motion_composite);
        iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        iconImageView.setLayoutParams(imageParams);

        iconContainer.addView(iconImageView);

        addView(iconContainer);

        // 创建间距视图
        spacerView = new View(context);
        // With zero height, the spacer only adds spacerWidth of horizontal gap between the icon
        // and the text.
        LayoutParams spacerParams = new LayoutParams(spacerWidth, 0);
        spacerView.setLayoutParams(spacerParams);
        addView(spacerView);

        // 创建文本视图
        shakeTextView = new TextView(context);
        shakeTextView.setText(shakeText);
        shakeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, shakeTextSize);
        shakeTextView.setTextColor(shakeTextColor);
        // The bold typeface set below replaces this normal style, so the text draws bold.
        shakeTextView.setTypeface(null, Typeface.NORMAL);
        shakeTextView.setGravity(Gravity.CENTER);
        shakeTextView.setSingleLine(true);
        // 额外的文本效果
        shakeTextView.setShadowLayer(2f, 0f, 2f, 0x66000000);
        shakeTextView.setTypeface(Typeface.DEFAULT_BOLD); // 可选：加粗字体
        shakeTextView.setLineSpacing(0f, 1.4f);
        LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        shakeTextView.setLayoutParams(textParams);

        addView(shakeTextView);

    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListener() {
        setOnClickListener(v -> handleClick(v));
    }

    /**
     * 处理点击事件
     */
    private void handleClick(View view) {

        // 1. 通知外部点击监听器
        eventDispatcher.dispatch(new ClickEvent());

        // 2. 上报点击事件
        try {
            // Each report carries the text shown at tap time and the wall-clock time in
            // milliseconds.
            HashMap<String, Object> params = new HashMap<>();
            params.put("action", "click");
            params.put("text", shakeText);
            params.put("timestamp", System.currentTimeMillis());

            eventReporter.trackEvent("70df206f", params);
        } catch (Exception e) {
            // A reporting failure is only logged, so the callback below still runs.
            TapADLogger.e("ShakeMotionView: Failed to track click", e);
        }

        // Only a listener that is a ShakeClickCallback hears the tap.
        if (clickListener instanceof ShakeClickCallback){
            ((ShakeClickCallback) clickListener).onShakeMotionClick();
        }
    }

    // ==================== Public API ====================

    public void setListener(ShakeMotionListener listener) {

    }

    /**
     * The stored listener does nothing unless it also implements ShakeClickCallback.
     * onDetachedFromWindow clears it, so a re-attached view needs it set again.
     */
    public void setOnShakeMotionClickListener(ShakeMotionClickListener listener) {
        this.clickListener = listener;
    }

    public String getShakeText() {
        return shakeText;
    }

    public void setShakeText(String shakeText) {
        // Updating the field too keeps later click reports in step with the shown text. The null
        // check covers a view whose build failed.
        this.shakeText = shakeText;
        if (shakeTextView != null) {
            shakeTextView.setText(shakeText);
        }
    }

    public void setShakeIconVisible(boolean visible) {
        // The spacer is hidden along with the icon so the text is not offset by an empty gap.
        if (iconContainer != null) {
            iconContainer.setVisibility(visible ? VISIBLE : GONE);
        }
        if (spacerView != null) {
            spacerView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    // ==================== Lifecycle Methods ====================

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the reference means a tap after detach reaches no listener.
        clickListener = null;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Declares no methods; handleClick calls only listeners that also implement
     * ShakeClickCallback.
     */
    public interface ShakeMotionClickListener {}

}
