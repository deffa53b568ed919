/*
 * Base scroll listener that decides when to request the next page through the abstract onLoadMore.
 * A trigger fires only while loadEnabled is false, which disableLoadMore sets, and each trigger
 * sets it back to true. As a result, each disableLoadMore call allows at most one onLoadMore. On a
 * state change it fires at once if the list cannot scroll further down; otherwise it fires when
 * the last item is visible and scrolling is idle. onScrolled stops any scroll that reaches the end
 * of the content.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private int[] lastPositions;

    private int lastVisiblePosition;
    private int itemCount;

    private boolean loadEnabled = true;

    protected boolean isAtBottom(RecyclerView recyclerView) {
        // True when the viewport's bottom edge has reached the content end: extent 800 + offset
        // 1200 >= range 2000. Null gives false.
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange();
    }

    public abstract void onLoadMore();

    public void disableLoadMore() {
        this.loadEnabled = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        //已无法继续向下滑动时直接触发加载
        if (!loadEnabled && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
            loadEnabled = true;
            return;
        }

        // GridLayoutManager extends LinearLayoutManager, so grids take this branch. The chosen
        // manager stays cached in its field across calls.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        }

        int childCount = recyclerView.getChildCount();
        if (layoutManager != null) {
            itemCount = layoutManager.getItemCount();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        } else if (staggeredLayoutManager != null) {
            itemCount = staggeredLayoutManager.getItemCount();
            // For staggered layouts, only the first span's last visible position is taken.
            lastVisiblePosition = lastPositions[0];
        }

        // With 20 items, this fires once position 19 is the last visible one, the list has
        // children and scrolling is idle.
        if (!loadEnabled && childCount > 0 && itemCount - 1 == lastVisiblePosition && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            onLoadMore();
            loadEnabled = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Halts any ongoing scroll once the content end is reached.
        if (isAtBottom(recyclerView)) {
            recyclerView.stopScroll();
        }
    }
}
