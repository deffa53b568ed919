/*
 * Turns the reply to a payment-status query into messages on SsyPayActivity's handler. Message 1
 * means paid. Message 2, carrying a SsyPayResult, means failure. Both onFail and onSuccess clear
 * isPaying.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import cn.ralvitor.ecalendar.pad.bean.net.PayResultBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.SsyPayResult;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.BaseCallback;

class PayStatusCallback implements BaseCallback {
  final SsyPayActivity activity;
  PayStatusCallback(SsyPayActivity activity) {
    this.activity=activity;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onProgress(Object progress) {

  }

  @Override
  public void onFail(Object error) {

    activity.messageHandler.obtainMessage(2, new SsyPayResult("unknown", "支付异常")).sendToTarget();
    activity.isPaying = false;
  }

  @Override
  public void onSuccess(Object data) {

    final PayResultBean result= (PayResultBean) data;
    MLog.e("检查支付结果->" + result.data.pay_status);
    // Only pay_status 1 counts as paid. Any other status is reported exactly like a request
    // failure.
    if (result.data.pay_status == 1) {
      activity.messageHandler.sendEmptyMessage(1);
    } else {
      activity.messageHandler.obtainMessage(2, new SsyPayResult("unknown", "支付异常")).sendToTarget();
    }
    activity.isPaying = false;
  }
}
