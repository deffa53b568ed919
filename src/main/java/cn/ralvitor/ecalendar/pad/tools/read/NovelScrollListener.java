/*
 * Drives paging and exposure reporting for the novel list: each idle scroll reports exposure first
 * and may then request the next page.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.widget.AbsListView;

class NovelScrollListener implements AbsListView.OnScrollListener {
    
    private final ReadCollectHistoryView fragment;
    
    NovelScrollListener(ReadCollectHistoryView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records the index just past the last visible row; for example, first 0 with 7 visible
        // gives 7.
        fragment.firstIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.reportExposure();
            // Waits while a load runs: removeItem would drop the request and skip its page.
            if (fragment.listData.hasMore == 1 && fragment.firstIndex >= fragment.listData.items.size() && !fragment.loading) {
                // The page is pre-incremented before the request, and NovelLoadCallback.onRetry
                // steps it back if the load fails.
                fragment.removeItem(++fragment.page);
            }
        }        
    }

}
