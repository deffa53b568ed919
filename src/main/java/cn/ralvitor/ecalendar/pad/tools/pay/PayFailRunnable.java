/*
 * Posted with a delay by the failure message handler; it shows the failure screen with the given
 * message, which may be null.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

class PayFailRunnable implements Runnable{
    final SsyPayActivity2 activity;
    final String message;
    PayFailRunnable(SsyPayActivity2 activity, String msg){
        this.activity = activity;
        this.message = msg;
    }

    @Override
    public void run() {
        activity.showPayFail(message);
    }
}
