/*
 * Loads more items when the list stops scrolling at its end. onScroll keeps the visible range on
 * the activity, and the state change reads it back.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.widget.AbsListView;

class ZanListScrollListener implements AbsListView.OnScrollListener {
    final ZanListActivity activity;

    ZanListScrollListener(ZanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleItem = firstVisibleItem;
        // One past the last visible index; example: first 5 with 10 visible gives 15.
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once scrolling is idle; with 15 items and lastVisibleItem 15 the end is
        // reached.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.lastVisibleItem >= activity.dataList.size()) {
            // Needs more data on the server and no load in progress, so repeated idle events don't
            // stack requests.
            if (activity.hasMore && !activity.isLoading) {
                activity.loadData(activity.lastId);
            }
        }
    }
}
