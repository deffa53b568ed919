/*
 * Scroll listener that asks for the next page once the list comes to rest at its end.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.widget.AbsListView;

class RecordScrollListener implements AbsListView.OnScrollListener {
    final WongTaiSinRecordActivity activity;

    RecordScrollListener(WongTaiSinRecordActivity parent) {
        activity = parent;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores one past the last visible adapter position, and those positions include the
        // header. For example, first 10 with 8 visible gives 18.
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is idle. The next page loads only when the end is reached, more pages exist and
        // no load is running, and pageNumber is incremented before the call.
        if (scrollState == 0 && activity.lastVisibleItem >= activity.records.size() && activity.hasMore && !activity.loading) {
            activity.loadPage(++activity.pageNumber);
        }
    }
}
