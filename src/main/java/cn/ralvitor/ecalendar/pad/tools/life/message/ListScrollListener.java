package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.widget.AbsListView;

/**
 * When the message list comes to rest, reports the rows now in view and, at the bottom with more
 * pages left, loads the next page.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final LifeMessageActivity activity;

    ListScrollListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.reportVisibleItems();
            if (activity.hasMore && view.getLastVisiblePosition() >= view.getCount() - 1) {
                activity.page++;
                activity.fetchMessages();
            }
        }
    }
}
