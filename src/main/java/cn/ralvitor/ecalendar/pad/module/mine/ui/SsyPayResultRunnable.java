/*
 * When run, calls finishWithResult on the held SsyPayActivity, passing the SsyPayResult captured
 * at construction.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import cn.ralvitor.ecalendar.pad.bean.net.mine.SsyPayResult;

class SsyPayResultRunnable implements Runnable {
    SsyPayResultRunnable(SsyPayActivity activity, SsyPayResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        this.activity.finishWithResult(this.result);
    }

    final SsyPayActivity activity;
    final SsyPayResult result;
}
