/*
 * Reacts only when a fling or drag has come to rest: it reports what is on screen and, at the
 * bottom, moves to the next page.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.widget.AbsListView;

/** When the list settles: reports visible rows, and loads the next stored page at the bottom. */
class SecondListScrollListener implements AbsListView.OnScrollListener {
    private final LifeMessageSecondActivity activity;

    SecondListScrollListener(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.reportExposure();
            // At the bottom means the last visible position reaches the final row. page is raised
            // before the load so the load reads the new number.
            if (activity.hasMore && view.getLastVisiblePosition() >= view.getCount() - 1) {
                activity.page++;
                activity.loadMessagesFromNetwork();
            }
        }
    }
}
