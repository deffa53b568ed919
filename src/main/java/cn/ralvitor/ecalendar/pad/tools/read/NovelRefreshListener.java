/*
 * Pull-to-refresh handler for the novel list. It calls removeItem with page 1, the same call
 * NovelScrollListener makes with the next page number.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class NovelRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    private final ReadCollectHistoryView fragment;
    
    NovelRefreshListener(ReadCollectHistoryView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullStart() {}

    @Override
    public void onRefresh() {
        fragment.removeItem(1);
    }
}
