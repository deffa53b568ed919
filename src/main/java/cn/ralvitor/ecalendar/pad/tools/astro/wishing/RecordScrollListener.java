/*
 * Drives load-more paging on the praise record list: onScroll stores the first visible position
 * and the position just past the last visible item, and onScrollStateChanged asks for the next
 * page once scrolling stops at the end.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;
import android.widget.AbsListView;

class RecordScrollListener implements AbsListView.OnScrollListener {

    final WishingPraiseRecordActivity activity;

    RecordScrollListener(WishingPraiseRecordActivity recordActivity) {
        this.activity = recordActivity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.activity.pageIndex = firstVisibleItem;
        // Example: first visible item 10 with 5 items visible stores 15.
        this.activity.pageCount = (firstVisibleItem + visibleItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling is idle, the adapter exists, the stored end reaches the
        // adapter count, hasMore is set and no load is running; with 15 stored and 15 adapter
        // items, the footer spinner shows and loadPraises fetches from nextCursor.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (this.activity.adapter != null)
                && (this.activity.pageCount >= this.activity.adapter.getCount()) && (this.activity.hasMore)
                && (!this.activity.loading)) {
            activity.footerLoading.setContentVisibility(View.VISIBLE);
            activity.loadPraises(activity.nextCursor, activity.wishId, false);
        }
    }
}
