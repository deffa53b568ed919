package cn.ralvitor.ecalendar.pad.settings;

import android.widget.AbsListView;

class FeedBackListScrollListener implements AbsListView.OnScrollListener {
    final FeedBackListActivity activity;

    FeedBackListScrollListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.firstVisiblePosition = firstVisibleItem;
        // One past the last visible index, so it reaches the list size exactly when the last row
        // is shown.
        this.activity.lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so paging and the back-to-top button are only updated once
        // scrolling stops.
        if (scrollState == 0) {
            if (this.activity.lastVisiblePosition >= this.activity.feedbackList.size()
                    && this.activity.currentPage < this.activity.totalPage && !this.activity.isLoading) {
                this.activity.feedbackManager.loadFeedbackList(2, this.activity.listId, this.activity.currentPage + 1, this.activity, true);
            }
            // Visibility 0 is VISIBLE and 8 is GONE.
            if (this.activity.firstVisiblePosition > 5) {
                this.activity.backTopView.setVisibility(0);
            } else {
                this.activity.backTopView.setVisibility(8);
            }
        }
    }
}
