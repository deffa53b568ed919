package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

/** A pull reloads the hot comments from page 1; the handler hides the header when the load ends. */
class HotCommentsRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final LifeHotCommentsActivity activity;

    HotCommentsRefreshListener(LifeHotCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNumber = 1;
        activity.loadHotComments();
    }

    @Override
    public void onPullStart() {
    }
}
