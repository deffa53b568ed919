/*
 * Tracks how far the activity's list is scrolled. When scrolling stops at the end of a non-empty
 * list, it asks the activity to load and report the next page.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.widget.AbsListView;

/**
 * 监听listview滚动位置事件
 */
class EnvironmentScrollListener implements AbsListView.OnScrollListener {
    final EnvironmentStatusActivity activity;

    EnvironmentScrollListener(EnvironmentStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores one past the last visible index; first 3 with 5 visible gives 8.
        activity.lastVisible = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes headers and footer, so this holds only once the footer row is
            // reached.
            if (activity.items.size() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1) {
                if (1 == activity.canLoadMore) {
                    // The page is incremented before loadPage, so the first extra load asks for
                    // page 2.
                    activity.page++;
                    activity.loadPage(activity.page);
                    activity.reportExposure();
                }
            }
        }
    }
}
