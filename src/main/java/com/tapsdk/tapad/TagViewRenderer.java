/*
 * Fills a LinearLayout with one styled TextView per non-blank tag, replacing whatever views it
 * held before.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标签视图的渲染
 */
public abstract class TagViewRenderer {


    public static void showTags(Context context, LinearLayout tagContainer, ArrayList<String> contentTags) {
        // Old views are removed first, so an empty list leaves the container empty.
        tagContainer.removeAllViews();

        if (!contentTags.isEmpty()) {
            for (int i = 0; i < contentTags.size(); i++) {
                String tag = contentTags.get(i);
                // Null and whitespace-only entries are skipped and the rest are trimmed: [" a ",
                // "", null, "b"] yields two tags, a and b, and only b gets the left margin.
                if (tag != null && !tag.trim().isEmpty()) {
                    String text = tag.trim();

                    TextView tagView = new TextView(context);
                    tagView.setText(text);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tagView.setTextColor(0xFFFF9500); // 橙色
                    tagView.setSingleLine(true);
                    tagView.setGravity(Gravity.CENTER);

                    // 设置背景和间距
                    GradientDrawable background = new GradientDrawable();
                    background.setShape(GradientDrawable.RECTANGLE);
                    // Sizes are given in dp and converted to pixels: 3dp corners, 4dp side and 2dp
                    // top and bottom padding, and 8dp between tags.
                    background.setCornerRadius(DisplayUtils.dpToPx(3f));
                    // The background reuses the text's RGB with a low alpha of 0x1A.
                    background.setColor(0x1AFF9500); // 橙色透明背景
                    tagView.setBackground(background);
                    int paddingH = DisplayUtils.dpToPx(4f);
                    int paddingV = DisplayUtils.dpToPx(2f);
                    tagView.setPadding(paddingH, paddingV, paddingH, paddingV);

                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Every tag but the first one shown gets the margin, whatever entries were skipped.
                    if (tagContainer.getChildCount() > 0) tagParams.leftMargin = DisplayUtils.dpToPx(8f);
                    tagContainer.addView(tagView, tagParams);
                }
            }
        }
    }
}
