/*
 * Posted by showPaySuccess 500 ms after the success view appears; it sets RESULT_OK on the pay
 * activity and then closes it.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

import android.app.Activity;

class FinishRunnable implements Runnable{
    final SsyPayActivity2 activity;
    FinishRunnable(SsyPayActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.exitActivity();
    }
}
