/*
 * Handles the order reply for SsyPayActivity2 and picks the next payment step. On success it
 * stores the order on the activity. A wallet ("ssyw") order that is already in status 4 is
 * reported as paid. Other methods open a web page when payment_info carries an ext_url, and
 * otherwise hand off to launchPingpp. On failure it reads the status code that PayOrderCallback
 * passes in, and for code 1012 on wallet payments it sends the user to the wallet screen.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.wallet.WalletActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderResultListener implements CallbackHolder.BaseCallback{

    final SsyPayActivity2 activity;
    PayOrderResultListener(SsyPayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object errorMsg) {
        int code = 0;
        try {
            // A null or non-integer argument throws here and is caught, so code stays 0 and the
            // generic failure path runs.
            code = (int) errorMsg;
        } catch (Exception e) {
            e.printStackTrace();

        }
        if(code == 1012 && "ssyw".equals(activity.payMethod)) {
            ViewUtils.showToast(activity.activity, "钱包余额不足，请先充值");
            activity.startActivity(new Intent(activity.activity, WalletActivity.class));
            activity.exitActivity();
        } else {
            activity.paying = false;
            activity.handler.obtainMessage(2, "下单失败").sendToTarget();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(Object progress) {

    }

    @Override
    public void onSuccess(Object result) {
        activity.orderBean = (PayOrderBean) result;

        if ("ssyw".equals(activity.payMethod)) {
            if (activity.orderBean.data.order.status == 4) {
                activity.paySucceeded = true;
                activity.handler.sendEmptyMessage(1);
            } else {
                // Clearing the order makes a later retry tap place a new order instead of reusing
                // this one.
                activity.orderBean = null;
                activity.paying = false;
                activity.handler.obtainMessage(2, "下单失败").sendToTarget();
            }

        } else {

            String url = "";

            if (TextUtils.isEmpty(activity.orderBean.data.payment_info)) {

            } else {
                // If payment_info mentions ext_url but is not valid JSON, url stays empty and the
                // Ping++ path is used.
                if (activity.orderBean.data.payment_info.contains("ext_url")) {
                    try {
                        JSONObject jsonObject = new JSONObject(activity.orderBean.data.payment_info);
                        url = jsonObject.optString("ext_url", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(url)) {
                activity.openWebPay(url);

            } else {
                activity.launchPingpp();

            }


        }
    }
}
