/*
 * A ListView that registers itself as its own scroll and touch handler and turns two gestures into
 * callbacks on one LoadListener. Scrolling so that the last row shows fires onLoad once for each
 * row count. A downward drag that starts at the top and is released far enough down fires
 * pullLoad. Adapter data changes reset the row-count guard so the next page can be requested.
 */
package com.cynovel.agis.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可上拉加载、下拉刷新的列表。滚动到最后一行时调用 LoadListener.onLoad（下一页），
 * 在顶部向下拉时调用 LoadListener.pullLoad（重新加载第一页）。
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉多少 dp 才算刷新
    private static final int PULL_DISTANCE_DP = 60;

    /**
     * Holds the listener. While it is null, neither gesture does anything.
     */
    private LoadListener loadListener = null;
    // 上次调用 onLoad 时的行数，同一行数只加载一次（回复到来前不重复请求）；数据变化时重置
    private int loadedCount = -1;
    // 在顶部按下（或滑到顶部）时的位置，-1 表示不在下拉
    private float downY = -1;

    /**
     * Each constructor installs this view as its own scroll listener. If a caller later sets
     * another scroll listener, onScroll stops running and paging stops.
     */
    public DragListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    /**
     * 设置加载监听
     */
    public void setInterface(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一行已显示：加载下一页
        if (loadListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != loadedCount) {
            // For example, with 20 rows and rows 12 to 19 visible, 12+8>=20 fires onLoad and
            // records 20. Later scroll events at 20 rows are skipped until the count changes or
            // the data is reset.
            loadedCount = totalItemCount;
            loadListener.onLoad();
        }
    }

    @Override
    protected void handleDataChanged() {
        // Clearing the guard to -1 lets the same row count trigger onLoad again, for example when
        // a refreshed first page has as many rows as before.
        super.handleDataChanged();
        // 列表数据已变化（新的一页、切换标签、返回后重新加载）：滚到底可再次加载
        loadedCount = -1;
    }

    /**
     * 是否停在列表顶部
     */
    private boolean atTop() {
        // The list is at the top when row 0 is first and its top edge has not scrolled above the
        // top padding. An empty list also counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when the finger goes down at the top. Otherwise
                // it is -1, meaning no pull is in progress.
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // If the finger reached the top partway through a move, the pull is measured from
                // that point instead.
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The threshold is 60 dp converted to pixels. At a density of 2 that is 120 px, so
                // the finger must end more than 120 px below the start point while the list is
                // still at the top.
                float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (downY >= 0 && ev.getY() - downY > distance && atTop() && loadListener != null) {
                    // 下拉刷新：第一页重新加载
                    loadListener.pullLoad();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // The event is always passed on, so normal scrolling and item clicks keep working
        // alongside the pull detection.
        return super.onTouchEvent(ev);
    }

    /**
     * 加载监听：onLoad 加载下一页，pullLoad 下拉刷新
     */
    public interface LoadListener {
        void onLoad();

        void pullLoad();
    }
}
