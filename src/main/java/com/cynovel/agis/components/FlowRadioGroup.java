/*
 * A RadioGroup that lays out its visible children left to right and wraps to a new row when the
 * next child would pass the available width. Both onMeasure and onLayout use the same wrapping
 * rule and skip GONE children, so the rows placed match the size reported. Each row is as tall as
 * its tallest child.
 */
package com.cynovel.agis.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 可以自动换行的RadioGroup：一行放不下时，按钮排到下一行
 */
public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width limit comes from the parent's spec. Under UNSPECIFIED this size is usually 0,
        // so every child after the first would wrap.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Each child is measured against the group's own specs, and it must be measured here
            // because onLayout reads these sizes.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // 放不下就换行
            if (x > 0 && x + width > maxWidth) {
                // A child wraps only when the row already holds something, so a single child wider
                // than the limit still gets a row of its own. For example, with a limit of 300 and
                // widths 120, 120, 120, the third child wraps.
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += width;
            rowHeight = Math.max(rowHeight, height);
            // The widest row decides the natural width. In the 120-wide example with heights 40,
            // 50, 40, that width is 240 and the height is 50+40=90.
            usedWidth = Math.max(usedWidth, x);
        }
        // When the spec is EXACTLY, the full given width is reported. Otherwise the widest row is
        // reported, and resolveSize then limits both values to the parent's spec.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : usedWidth;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge minus the left edge equals the measured width, so the wrap points here
        // match those chosen in onMeasure.
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Children are placed at their measured size, starting at the group's own top-left
            // corner.
            child.layout(x, y, x + width, y + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
