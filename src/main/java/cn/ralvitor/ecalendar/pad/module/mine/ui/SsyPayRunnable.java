/*
 * When run, calls showPaySuccess on the SsyPayActivity given at construction.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

class SsyPayRunnable implements Runnable {
    SsyPayRunnable(SsyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showPaySuccess();
    }

    final SsyPayActivity activity;
}
