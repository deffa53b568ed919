/*
 * Tracks the visible range of the related-read list. When scrolling stops, it reports exposure and
 * may request the next page.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.widget.AbsListView;

class RelatedReadScrollListener implements AbsListView.OnScrollListener {
    final LifeRelatedReadActivity activity;

    RelatedReadScrollListener(LifeRelatedReadActivity lifeRelatedReadActivity) {
        this.activity = lifeRelatedReadActivity;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.retryCount = firstVisibleItem;
        // lastPosition is one past the last visible row: a first row of 10 with 5 visible gives
        // 15, which reaches the end of a 15-item list.
        activity.lastPosition = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == 0) {
            activity.reportExposure();
            // the list stopped at its end, more pages exist and none is loading: load the next one
            if (activity.lastPosition >= activity.items.size() && activity.pageNum == 1 && !activity.isLoading) {
                // page is raised before the call, so it then holds the page being requested.
                activity.loadPage(++activity.page);
            }
        }
    }
}
