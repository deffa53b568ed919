/*
 * Drives paging and exposure reporting for the collect list. Scrolling records how far the user
 * has seen, and each idle state may start the next page load and then reports exposure.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.view.View;
import android.widget.AbsListView;

class CollectListScrollListener implements AbsListView.OnScrollListener {
    
    
    private final CollectListActivity activity;
    
    CollectListScrollListener(CollectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts the rows up to and including the last visible one; for example, first 10 with 8
        // visible gives 18.
        activity.pendingCount = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loads only when idle, not already loading, scrolled to the end of the adapter's rows
            // and the server reported more. The next page number is loadMode + 1.
            if (!activity.loading && activity.adapter != null
                    && activity.pendingCount >= activity.adapter.getCount()
                    && activity.hasMore) {
                activity.bottomLoadingView.setContentVisibility(View.VISIBLE);
                activity.loadCollects(activity.loadMode + 1, false);
            }
            activity.reportExposure();
        }
    }

}
