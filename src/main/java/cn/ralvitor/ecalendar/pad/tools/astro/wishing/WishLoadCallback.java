/*
 * Handles a wish list load for the user's own wish page. It records the paging totals and posts
 * either the result or a failure to the activity's handler.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class WishLoadCallback implements ResultCallback {
    final WishingGardenMineActivity mineActivity;

    WishLoadCallback(WishingGardenMineActivity mineActivity) {
        this.mineActivity = mineActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        WishListResult result = (WishListResult) obj;
        // A null result, or any status other than 1000, goes down the failure path.
        if (result == null || result.status != 1000) {
            onFailure("");
        } else {
            this.mineActivity.totalCount = result.total;
            this.mineActivity.currentCount = result.page;
            // The totals are stored before posting, so the handler sees them. Page 1 posts message
            // 1; later pages post message 2.
            this.mineActivity.handler.obtainMessage(this.mineActivity.currentCount > 1 ? 2 : 1, result).sendToTarget();
        }
        this.mineActivity.loading = false;
    }

    @Override
    public void onFailure(String reason) {
        this.mineActivity.loading = false;
        Message msg = this.mineActivity.handler.obtainMessage();
        msg.what = 3;
        // Failure is reported as message 3 with arg1 set to -1.
        msg.arg1 = -1;
        this.mineActivity.handler.sendMessage(msg);
    }
}
