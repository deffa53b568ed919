package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class PullRefreshListener2 implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final SpecialSubjectDetailActivity activity;

    PullRefreshListener2(SpecialSubjectDetailActivity specialSubjectDetailActivity) {
        this.activity = specialSubjectDetailActivity;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads from page 1. onPullStart does nothing.
        this.activity.setTransparentStatusBar();
    }

    @Override
    public void onPullStart() {
    }
}
