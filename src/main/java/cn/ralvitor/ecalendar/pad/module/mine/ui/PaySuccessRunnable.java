/*
 * Ends a successful payment when run: it sets RESULT_OK on the given SsyPayActivity with payStatus
 * "success" and a success description as extras, then calls its exitActivity.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.app.Activity;
import android.content.Intent;

class PaySuccessRunnable implements Runnable {
    final SsyPayActivity activity;

    PaySuccessRunnable(SsyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("payStatus", "success");
        intent.putExtra("payDesc", "支付成功");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.exitActivity();
    }


}
