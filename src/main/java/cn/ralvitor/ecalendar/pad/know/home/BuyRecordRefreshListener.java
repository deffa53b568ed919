/*
 * Restarts the purchase-record list from page 1 with true on pull-to-refresh, and ignores the
 * gesture while a request is still loading.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class BuyRecordRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    private final KnowMyBuyRecordActivity activity;

    BuyRecordRefreshListener(KnowMyBuyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.isLoading) {
            return;
        }

        activity.requestBuyRecords(1, true);
    }

    @Override
    public void onPullStart() {

    }
}
