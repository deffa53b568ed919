package cn.ralvitor.ecalendar.pad.tools.life;

import android.widget.AbsListView;

/**
 * Mirrors list scroll positions into the activity and asks for the next comment page once
 * scrolling stops at the end of the list.
 */
class DetailsScrollListener implements AbsListView.OnScrollListener {
    private final LifeDetailsActivity activity;

    DetailsScrollListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleItem = firstVisibleItem;
        // This is one past the last visible row. For example, first 10 with 5 visible gives 15.
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (activity.headView != null) {
            int scrollDistance = Math.abs(activity.headView.getTop());
            if (scrollDistance >= activity.screenWidthRatio) {
                // Only ever set to true here. Scrolling back up does not clear it.
                activity.headerScrolledOut = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.onScrollIdle();
                // Loads more only when the list reached the end of the loaded comments, more
                // remain on the server and no load is already running.
                boolean shouldLoadMore = activity.lastVisibleItem >= activity.comments.size()
                        && activity.commentCount < activity.commentTotal && !activity.loadingMore;
                if (shouldLoadMore) {
                    activity.sendPageStat(activity.threadId, activity.commentCount + 1, 1);
                }
                break;
            default:
        }
    }
}
