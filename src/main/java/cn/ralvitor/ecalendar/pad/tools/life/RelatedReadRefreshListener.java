/*
 * Pull-to-refresh handler for LifeRelatedReadActivity that reloads from the first page.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class RelatedReadRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final LifeRelatedReadActivity activity;

    RelatedReadRefreshListener(LifeRelatedReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Resetting page before loading keeps later paging counting on from page 1.
        activity.page = 1;
        activity.loadPage(activity.page);
    }

    @Override
    public void onPullStart() {
    }
}
