/*
 * Drives paging for LifeHuangLiFeedActivity. onScroll records the index just past the last visible
 * row. When scrolling stops, the listener reports exposure. If that index has reached the item
 * count and hasMore is 1, it advances pageType and loads that page.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.widget.AbsListView;

class FeedScrollListener implements AbsListView.OnScrollListener {
    final LifeHuangLiFeedActivity activity;

    FeedScrollListener(LifeHuangLiFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.offset = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. Example: with 20 items, first visible 15 and 5 visible,
        // offset is 20, so the next page loads.
        if (scrollState == 0) {
            activity.reportExposure();
            if (activity.offset >= activity.items.size() && activity.hasMore == 1) {
                LifeHuangLiFeedActivity lifeHuangLiFeedActivity = activity;
                int i = lifeHuangLiFeedActivity.pageType + 1;
                lifeHuangLiFeedActivity.pageType = i;
                lifeHuangLiFeedActivity.loadData(i);
            }
        }
    }
}
