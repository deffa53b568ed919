/*
 * Connects the subject detail screen's pull-to-refresh layout to its activity.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class SubjectPullRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final SpecialSubjectDetailActivity activity;

    SubjectPullRefreshListener(SpecialSubjectDetailActivity specialSubjectDetailActivity) {
        this.activity = specialSubjectDetailActivity;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads from page 1. onPullStart does nothing.
        this.activity.reloadFirstPage();
    }

    @Override
    public void onPullStart() {
    }
}
