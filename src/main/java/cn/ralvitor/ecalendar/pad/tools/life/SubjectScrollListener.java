/*
 * Tracks the visible range of the subject list and acts when scrolling stops. It then reports
 * exposure, may load the next page, toggles the back-to-top view and clears the scrolling flag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.widget.AbsListView;

class SubjectScrollListener implements AbsListView.OnScrollListener {
    final SpecialSubjectDetailActivity activity;

    SubjectScrollListener(SpecialSubjectDetailActivity specialSubjectDetailActivity) {
        this.activity = specialSubjectDetailActivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        this.activity.firstVisible = i;
        // lastVisible is one past the last visible index. For example, a first index of 15 with 5
        // visible gives 20, which meets the end check for a 20-item list.
        this.activity.lastVisible = i + i1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL. A fling (2) leaves scrolling
        // unchanged.
        if (i == 0) {
            this.activity.reportExposure();
            // The next page loads only while hasMore is 1 and no load runs, once the visible range
            // reaches the end of items.
            if (this.activity.items.size() > 0 && this.activity.lastVisible >= this.activity.items.size() && this.activity.hasMore == 1
                    && !this.activity.isLoading) {
                this.activity.page++;
                this.activity.loadData(this.activity.page);
            }
            if (this.activity.firstVisible > 5) {
                this.activity.backTopView.setVisibility(View.VISIBLE);
            } else {
                this.activity.backTopView.setVisibility(View.GONE);
            }
            this.activity.scrolling = false;
        } else if (i == 1) {
            this.activity.scrolling = true;
        }
    }
}
