/*
 * Turns the pay-result query reply into a handler message for SsyPayActivity2: 1 (success) when
 * pay_status is 1, otherwise 2 (failure). Both outcomes clear the activity's paying flag, so the
 * back key, outside taps and retries work again.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

import cn.ralvitor.ecalendar.pad.bean.net.PayResultBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class PayCheckResultListener implements CallbackHolder.BaseCallback{

    final SsyPayActivity2 activity;
    PayCheckResultListener(SsyPayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object errorMsg) {
        // Sent without text, so the failure screen shows the generic tip.
        activity.handler.sendEmptyMessage(2);
        activity.paying = false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(Object progress) {

    }

    @Override
    public void onSuccess(Object result) {
        PayResultBean payResultBean = (PayResultBean) result;
        MLog.e("检查支付结果->" + payResultBean.data.pay_status);
        if(payResultBean.data.pay_status == 1) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
        activity.paying = false;
    }
}
