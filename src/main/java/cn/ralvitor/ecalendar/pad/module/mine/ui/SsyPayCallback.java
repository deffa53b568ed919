/*
 * Handles the reply to an order request for SsyPayActivity. A failure is reported on the handler
 * as an "orderError" result. On success the order is stored and the pay method picks the path. For
 * "ssyw" the order status decides at once. Otherwise the order is paid through an ext_url web page
 * when one is present, or through Pingpp when not.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.SsyPayResult;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SsyPayCallback implements BaseCallback {
  final SsyPayActivity activity;
  SsyPayCallback(SsyPayActivity activity) {
    this.activity=activity;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onProgress(Object progress) {

  }

  @Override
  public void onFail(Object obj) {
    // If obj is not a String, the cast throws before isPaying is reset and no message is sent. The
    // exception is only logged.
    try {
      String msg = (String) obj;
      activity.isPaying = false;
      activity.messageHandler.obtainMessage(2, new SsyPayResult("orderError", msg)).sendToTarget();
    } catch (Exception e) {
      Logger.e(e.getMessage());
    }
  }

  @Override
  public void onSuccess(Object obj) {
    activity.payOrder = (PayOrderBean) obj;
    if ("ssyw".equals(activity.payMethod)) {
      // Status 4 counts as already paid. Any other status discards the stored order and reports
      // "下单失败".
      if (activity.payOrder.data.order.status == 4) {
        activity.isPaidSuccess = true;
        activity.messageHandler.sendEmptyMessage(1);
      } else {
        activity.payOrder = null;
        activity.isPaying = false;
        activity.messageHandler.obtainMessage(2, new SsyPayResult("orderError", "下单失败")).sendToTarget();
      }
    } else {
      String url = "";
      // The contains check skips JSON parsing when no ext_url key appears. A parse error leaves
      // url empty.
      if (!TextUtils.isEmpty(activity.payOrder.data.payment_info) && activity.payOrder.data.payment_info.contains("ext_url")) {
        try {
          JSONObject payJson = new JSONObject(activity.payOrder.data.payment_info);
          url = payJson.optString("ext_url", "");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // For example, payment_info carrying a non-empty ext_url opens the web page, while an empty
      // value, a missing key or bad JSON falls back to Pingpp.
      if (!TextUtils.isEmpty(url)) {
        activity.openWebPay(url);
      } else {
        activity.payWithPingpp();
      }
    }
  }
}
