/*
 * Turns the result of a praise-record page load into a message to the activity's handler: 1 for a
 * first page, 2 for a later one, 3 for a failure.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

/**
 * Result of a praise-record page load. Status 1000 means success; a cursor of 0 marks the first
 * page.
 */
class PraiseReminderListener implements ResultCallback {
    final WishingPraiseRecordActivity activity;

    PraiseReminderListener(WishingPraiseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        WishRecordResult result = (WishRecordResult) obj;
        // A null result or any other status takes the failure path with an empty reason, so it
        // also sends 3.
        if (result == null || result.status != 1000) {
            onFailure("");
            return;
        }
        // The first page is decided by the activity's nextCursor when the result arrives.
        this.activity.handler.obtainMessage(this.activity.nextCursor == 0 ? 1 : 2, result).sendToTarget();
        this.activity.loading = false;
    }

    @Override
    public void onFailure(String reason) {
        this.activity.loading = false;
        this.activity.handler.sendEmptyMessage(3);
    }
}
