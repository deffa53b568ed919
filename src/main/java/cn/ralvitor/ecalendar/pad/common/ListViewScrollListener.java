/*
 * Scroll listener for ETBaseListView that forwards each event to the view's own listener and then
 * drives two extra callbacks. When scrolling becomes idle, a pending offset (any value of 0 or
 * more) goes to upDownListener once and is reset to -1. While scrolling, it records the first
 * visible child's height and top by position in itemInfos, compares getListViewTop with the
 * previous value kept in unusedCount, and reports the direction to immediateListener.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;
import android.widget.AbsListView;

class ListViewScrollListener implements AbsListView.OnScrollListener {
    final ETBaseListView outer;

    ListViewScrollListener(ETBaseListView view) {
        this.outer = view;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.outer.scrollListener != null) {
            this.outer.scrollListener.onScrollStateChanged(view, scrollState);
        }
        // State 0 is SCROLL_STATE_IDLE; resetting scrollOffset to -1 makes each pending offset
        // reported only once.
        if (scrollState == 0 && this.outer.upDownListener != null && this.outer.scrollOffset >= 0) {
            this.outer.upDownListener.onScroll(this.outer.scrollOffset);
            this.outer.scrollOffset = -1;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.outer.scrollListener != null) {
            this.outer.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (this.outer.immediateListener == null) {
            return;
        }
        this.outer.firstVisibleItem = firstVisibleItem;
        View firstView = this.outer.getChildAt(0);
        if (firstView != null) {
            // The entry for this position is reused or created, then refreshed with the child's
            // current height and top before getListViewTop reads the table.
            ETBaseListView.ItemLayoutInfo info = this.outer.itemInfos.get(this.outer.firstVisibleItem);
            if (info == null) {
                info = this.outer.new ItemLayoutInfo();
            }
            info.height = firstView.getHeight();
            info.top = firstView.getTop();
            this.outer.itemInfos.put(this.outer.firstVisibleItem, info);
            int currUsedCount = this.outer.getListViewTop();
            int offset = currUsedCount - this.outer.unusedCount;
            // 0: 列表顶部位置增大，1: 减小
            if (offset > 0) {
                this.outer.immediateListener.onScroll(0);
            } else if (offset < 0) {
                this.outer.immediateListener.onScroll(1);
            }
            // Saved as the baseline for the next event; equal values make no immediateListener
            // call.
            this.outer.unusedCount = currUsedCount;
        }
    }
}
