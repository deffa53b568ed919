/*
 * Drives paging of the user's own wish list. onScroll records the visible window; when scrolling
 * comes to rest, the listener loads the next page if the end was reached, then reports exposure.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final WishingGardenMineActivity mineActivity;

    ListScrollListener(WishingGardenMineActivity mineActivity) {
        this.mineActivity = mineActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            // Loads only when the last visible position reaches the adapter's count, more pages
            // remain and no load is running. For example, with 20 items, first visible 14 and 6
            // visible, pageIndex is 20, which is ≥ 20, so with page 1 of 3 loaded, page 2 is
            // requested.
            if (this.mineActivity.adapter != null && this.mineActivity.pageIndex >= this.mineActivity.adapter.getCount() && this.mineActivity.currentCount < this.mineActivity.totalCount && !this.mineActivity.loading) {
                this.mineActivity.footerLoading.setContentVisibility(0);
                this.mineActivity.loadWishes(this.mineActivity.currentCount + 1, true);
            }
            this.mineActivity.reportExposure();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.mineActivity.pageSize = firstVisibleItem;
        // pageIndex is one past the last visible position, the value compared against the adapter
        // count.
        this.mineActivity.pageIndex = firstVisibleItem + visibleItemCount;
    }
}
