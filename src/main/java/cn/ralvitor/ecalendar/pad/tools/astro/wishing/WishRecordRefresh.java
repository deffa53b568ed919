/*
 * Pull-to-refresh listener for the praise record screen: a refresh reloads the wish and restarts
 * the praise list from the beginning, while a pull start does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class WishRecordRefresh implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final WishingPraiseRecordActivity activity;

    WishRecordRefresh(WishingPraiseRecordActivity recordActivity) {
        this.activity = recordActivity;
    }

    public void onPullStart() {
    }

    public void onRefresh() {
        // Ignored while a load is running, so a repeated pull does not start a second load.
        if (activity.loading) {
            return;
        }
        this.activity.loadWish(this.activity.wishId);
        // nextCursor is reset to 0 before loadPraises reads it, so the list starts over; true is
        // passed here where the scroll listener's load-more passes false.
        this.activity.nextCursor = 0;
        this.activity.loadPraises(this.activity.nextCursor, this.activity.wishId, true);
    }
}
