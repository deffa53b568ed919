/*
 * Loads the next page of purchase records when scrolling stops at the end of the list, and reports
 * exposure on every idle stop. onScroll stores in activity.loadCount the number of items up to the
 * last visible one, and the idle check compares that count with the adapter size.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class BuyRecordScrollListener implements OnScrollListener{
    private final KnowMyBuyRecordActivity activity;

    BuyRecordScrollListener(KnowMyBuyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.loadCount = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 滑动停止时
            // 加载数据
            if (!activity.isLoading && activity.adapter != null &&  activity.loadCount >= activity.adapter.getCount()) {
                // With pageIndex 2 and totalPages 3, this requests page 3 with false, unlike the
                // refresh listener's true.
                if (activity.pageIndex < activity.totalPages) {
                    activity.bottomLoading.setContentVisibility(View.VISIBLE);
                    activity.requestBuyRecords( activity.pageIndex + 1, false);
                }
            }

            activity.reportExposure();
        }
    }

}
