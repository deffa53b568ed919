/*
 * On pull-to-refresh, asks KnowSearchActivity for page 1 of results for the trimmed input and the
 * current search type, with the refresh flag on. onPullStart is ignored.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class PullRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {

    final KnowSearchActivity activity;

    PullRefreshListener(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onRefresh() {
        String keyword = activity.searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            activity.requestArticles(keyword, activity.searchType, 1, true);
        } else {
            // Blank or whitespace-only input sends no request; hiding the header ends the pull.
            activity.refreshLayout.hideHeader();
        }
    }
}
