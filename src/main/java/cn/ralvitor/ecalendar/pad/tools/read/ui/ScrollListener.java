/*
 * Scroll listener that drives paging for the collect list: onScroll records how far down the list
 * is shown, and reaching the end at rest requests the next page.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final NewsListFragment fragment;

    ScrollListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the index just past the last visible row; for example, first 15 with 5 visible
        // gives 20.
        fragment.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling stops, so one fling triggers at most one load.
        if (scrollState == SCROLL_STATE_IDLE) {
            // With the example above and 20 adapter rows, 20 >= 20 counts as the bottom; it loads
            // the page after fragment.requestMode when not loading and more pages remain.
            if (!fragment.loading && fragment.adapter != null && fragment.lastVisibleItem >= fragment.adapter.getCount()
                    && fragment.hasMore) {
                fragment.bottomLoadingView.setContentVisibility(View.VISIBLE);
                fragment.fetchCollectData(fragment.requestMode + 1, false);
            }
            // Exposure is reported on every stop, whether or not a page was requested.
            fragment.reportExposure();
        }
    }
}
