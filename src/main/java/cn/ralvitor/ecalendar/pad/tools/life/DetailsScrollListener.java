/*
 * Tracks which rows of the details list are visible and reacts when scrolling stops. Each scroll
 * stores the first visible index and visible count on the activity. When the list goes idle, it
 * checks ad exposure and then decides whether the next batch of comments is needed.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.widget.AbsListView;

class DetailsScrollListener implements AbsListView.OnScrollListener {
    private final LifeDetailsActivity activity;

    DetailsScrollListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleItem = firstVisibleItem;
        activity.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.checkAdExposure();
                // More is fetched only when the last visible row reaches the loaded comments,
                // fewer than the total have been counted, and no load is running. For example,
                // first 10 plus visible 5 equals a size of 15, so it passes.
                boolean shouldLoadMore = activity.firstVisibleItem + activity.visibleItemCount >= activity.comments.size()
                        && activity.commentCount < activity.commentTotal && !activity.isLoadingComments;
                if (shouldLoadMore) {
                    activity.sendPageStat(activity.threadId, activity.commentCount + 1, 1);
                }
                break;
            default:
        }
    }
}
