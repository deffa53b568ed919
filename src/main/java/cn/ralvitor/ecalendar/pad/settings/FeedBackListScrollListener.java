/*
 * Tracks which feedback rows are on screen and acts when scrolling stops. If the user has reached
 * the end of the list, more pages remain and no load is running, it asks the notebook model for
 * the next page. It shows the back-to-top image once more than five rows are scrolled past.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.AbsListView;

class FeedBackListScrollListener implements AbsListView.OnScrollListener {
    final FeedBackListActivity activity;
    int firstVisiblePosition, lastVisiblePosition;

    FeedBackListScrollListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisiblePosition = firstVisibleItem;
        // This is one past the last visible index, so first 10 with 5 visible gives 15, which
        // reaches the end of a 15-item list.
        this.lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is the idle scroll state.
        if (scrollState == 0) {
            if (this.lastVisiblePosition >= this.activity.feedbackList.size()
                    && this.activity.totalCount < this.activity.pageCount && !this.activity.loading) {
                this.activity.notebookModel.fetchPage(this.activity.totalCount + 1, this.activity.context, 2, this.activity, true);
            }
            if (this.firstVisiblePosition > 5) {
                this.activity.backTopImage.setVisibility(0);
            } else {
                this.activity.backTopImage.setVisibility(8);
            }
        }
    }
}
