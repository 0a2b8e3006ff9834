/*
 * A GridView that, when measured, asks for enough height to show every row at once, so it can sit
 * inside a ScrollView without scrolling itself.
 */
package com.cynovel.agis.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 照片网格：在ScrollView里按内容全部展开，不自己滚动
 */
public class ImageGridView extends GridView {
    public ImageGridView(Context context) {
        super(context);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取最大值，显示全部照片
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec. With AT_MOST, GridView
        // reports the total height of all its rows, and the outer ScrollView does the scrolling.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
