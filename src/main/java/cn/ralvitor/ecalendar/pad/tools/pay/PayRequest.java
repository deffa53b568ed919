/*
 * Sends the two payment calls: placing an order for an item and querying an order's payment
 * result. Each call merges in common parameters from HttpManager and wraps the caller's listener
 * in PayOrderCallback or PayResultCallback, which translate the server status before reaching it.
 * A null listener makes either method return without sending anything.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.pad.bean.net.PayResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

public class PayRequest extends CallbackHolder{

    public Context context;
    public PayRequest(Context mContext){
        this.context = mContext;
    }

    public void requestPayOrder(long itemId, String payMethod, BaseCallback callback) {
        if(callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", "" + itemId);

        // When the pay status is 0, pay_method is always sent. Otherwise it is left out for wx and
        // alipay, so itemId 42 with "wx" sends only item_id "42".
        if(ViewUtils.getPayStatus(context) == 0) {
            params.put("pay_method", payMethod);
        } else if (TextUtils.equals(payMethod, "wx") || TextUtils.equals(payMethod, "alipay")) {
            //微信和支付宝此时不传 pay_method
        } else {
            params.put("pay_method", payMethod);
        }

        HttpManager.addCommonParams(context, params);
        NetRequest.postJsonUnsigned(message, context, AppConfig.PAY_ORDER_URL, params, PayOrderBean.class, new PayOrderCallback(this, callback));
    }

    public void queryPayResult(long orderId, String payMethod, BaseCallback callback) {
        if(callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_method", payMethod);

        HttpManager.addCommonParams(context, params);
        // The order id is formatted into the result URL rather than sent as a parameter.
        NetRequest.getJson(message, context, String.format(AppConfig.PAY_RESULT_URL, "" + orderId), params, PayResultBean.class, new PayResultCallback(this, callback));

    }

}
