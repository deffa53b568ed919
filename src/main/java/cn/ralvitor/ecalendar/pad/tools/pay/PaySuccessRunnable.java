/*
 * Posted by the success message handler after the minimum display delay; it switches the card to
 * the success view.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

class PaySuccessRunnable implements Runnable{
    final SsyPayActivity2 activity;
    PaySuccessRunnable(SsyPayActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showPaySuccess();
    }
}
