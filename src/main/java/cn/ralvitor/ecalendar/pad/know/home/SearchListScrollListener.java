/*
 * Drives load-more for the search result list. onScroll records the index just past the last
 * visible row. When scrolling stops at the end while isLoadingMore is set, the listener shows the
 * footer loader and requests the page after listOffset. Every idle stop also reports result list
 * exposure.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;
import android.widget.AbsListView;

class SearchListScrollListener implements AbsListView.OnScrollListener {

    final KnowSearchActivity activity;

    SearchListScrollListener(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // The end counts as reached when the recorded index is at least the adapter count
                // plus the header count. With 20 results and 1 header, first 15 plus 7 visible
                // gives 22, which reaches 21.
                if (activity.resultAdapter != null
                    && activity.lastVisibleIndex
                    >= activity.resultAdapter.getCount() + activity.resultList.getHeaderViewsCount()
                    && activity.isLoadingMore) {
                    activity.footerLoading.setContentVisibility(View.VISIBLE);
                    activity.requestArticles(activity.searchKeyword,
                        activity.searchType, activity.listOffset + 1, false);
                }
                activity.reportResultListExposure();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }
}
