/*
 * Loads the next page of hot comments when the scroll state changes while the end of the list is
 * in view. onScroll records the position just past the last visible row, and onScrollStateChanged
 * compares it with the loaded comment count.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.widget.AbsListView;

class HotCommentsScrollListener implements AbsListView.OnScrollListener {
    final LifeHotCommentsActivity activity;

    HotCommentsScrollListener(LifeHotCommentsActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pageCount is set to first visible plus visible count. For example, 10 visible items with
        // the first visible at 5 gives 15.
        this.activity.pageCount = firstVisibleItem + visibleItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(!this.activity.isLoadingDone) {
            // Header rows are subtracted so only comment rows count: with one header, pageCount 21
            // and 20 comments, 20 >= 20 triggers the load.
            if(this.activity.pageIndex > this.activity.pageNumber && this.activity.pageCount - this.activity.commentListView.getHeaderViewsCount() >= this.activity.comments.size()) {
                ++this.activity.pageNumber;
                this.activity.loadHotComments();
            }

        }
    }
}
