/*
 * Rebuilds a row of chips from highlight tags from scratch on every setTags call. Null or blank
 * tags are skipped and do not count toward maxCount. Each chip is measured before it is added, so
 * a running width total can stop the row at the first tag that would overflow.
 */
package com.tapsdk.tapad.internal.ui.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.DisplayUtils;
import com.tapsdk.tapad.model.entities.TagDetail;

import java.util.List;

/**
 * One row of highlight-tag chips: at most maxCount tags, and with maxWidthPx above 0 only as many
 * as fit in that width.
 */
public class NewRewardTagView extends LinearLayout {
    public NewRewardTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTags(List<TagDetail> tags, int textSizeSp, int maxCount, int maxWidthPx, int textColor) {
        // Old chips are removed first, so getChildCount counts only the chips added in this call.
        removeAllViews();
        int used = 0;
        int gap = DisplayUtils.dpToPx(4f);
        // tags must not be null. An empty list leaves the row empty, and so does a maxCount of 0
        // or less.
        for (TagDetail tag : tags) {
            if (getChildCount() >= maxCount) {
                break;
            }
            if (tag == null || tag.text == null || tag.text.trim().isEmpty()) {
                continue;
            }
            TextView chip = new TextView(getContext());
            chip.setText(tag.text.trim());
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            chip.setTextColor(textColor);
            chip.setSingleLine(true);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(DisplayUtils.dpToPx(3f));
            // A solid mid blue: the white tag text reads on it over both the dark and the light card.
            background.setColor(0xFF3F6EB5);
            chip.setBackground(background);
            chip.setPadding(gap, gap / 2, gap, gap / 2);
            // The chip is measured unconstrained, before it has a parent, to get its natural
            // single-line width.
            chip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The gap before every chip except the first is counted. Example with an 8 px gap and
            // maxWidthPx 140: chips 60 and 70 wide use 60, then 60 + 78 = 138, so both fit, and
            // any third chip needs more than 146 - 140 and overflows.
            int width = chip.getMeasuredWidth() + (getChildCount() > 0 ? gap : 0);
            if (maxWidthPx > 0 && used + width > maxWidthPx) {
                // The row stops here; later, shorter tags are not tried.
                break;
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                params.leftMargin = gap;
            }
            addView(chip, params);
            used += width;
        }
    }
}
