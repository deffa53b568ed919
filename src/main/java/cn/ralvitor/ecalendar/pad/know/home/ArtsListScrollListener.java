/*
 * Loads the next article page when the list comes to rest with its last item in view, and reports
 * exposure each time it rests.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;
import android.widget.AbsListView;

// 列表滚动监听，滚动到底部时加载下一页
class ArtsListScrollListener implements AbsListView.OnScrollListener {

    final KnowArtsListActivity activity;

    ArtsListScrollListener(KnowArtsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // loadMode holds the position just past the last visible item, e.g. first 10 with 6
        // visible gives 16.
        activity.loadMode = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // The next page loads only when no load is running, the adapter exists, loadMode
                // reaches its count (16 >= 16), and currentPage is below totalPage.
                if (!activity.loadingInProgress && activity.adapter != null && activity.loadMode >= activity.adapter.getCount()
                        && activity.currentPage < activity.totalPage) {
                    activity.bottomLoading.setContentVisibility(View.VISIBLE);
                    activity.loadPage(activity.currentPage + 1, activity.catId, false);
                }
                // Exposure is reported on every idle, whether or not a page loads.
                activity.reportExposure();
                break;
            default:
                break;
        }
    }
}
