/*
 * Drives paging and keyboard hiding for the search result list. When the row after the last result
 * scrolls into view, it starts a background thread that fetches the next page. A touch scroll or a
 * fling hides the soft keyboard.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final SearchBarView owner;
    private Thread pageThread;

    ScrollListener(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list is reached
        int count = owner.adapter == null ? 0 : owner.adapter.getCount();
        // With 20 results at positions 0 to 19, the footer added by addFooter sits at 20, so this
        // matches once the footer is visible. With no adapter the count is 0, so it matches only
        // when position 0 is the last visible row.
        if (count == owner.listView.getLastVisiblePosition()) {
            // loading is set here before the thread starts, so a search queued meanwhile waits.
            if (owner.hasMore && !owner.loading && (pageThread == null || !pageThread.isAlive())) {
                owner.loading = true;
                pageThread = new Thread(new SearchPageRunnable(this));
                pageThread.start();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
                break;
            // Idle leaves the keyboard as it is.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                imm = (InputMethodManager) owner.activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
                break;
        }
    }
}
