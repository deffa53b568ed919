package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

/**
 * A pull on the list reloads page one as a refresh, so the new-item hint is shown.
 */
class TabRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    private final TabListFragment owner;

    TabRefreshListener(TabListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.scrollToTopAndRefresh("", false);
    }

    @Override
    public void onPullStart() {
    }
}
