/*
 * Requests the wallet home with the common parameters, tagged with the holder's message, and
 * parses the reply as a WalletGoodListBean. setCallback has to be called before loadGoodList,
 * because every outcome is delivered to that callback.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.WalletGoodListBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

/**
 * Loads the wallet home: the goods to top up with, the balance and the score. The balance and
 * score are stored in WalletBalance before the callback gets the bean; a failure reports 0.
 */
class GoodListLoader extends CallbackHolder {
    private BaseCallback callback;

    void setCallback(BaseCallback callback) {
        this.callback = callback;
    }

    void loadGoodList(Context context) {
        HashMap<String, String> params = new HashMap<>();
        // Only the common parameters are sent; the request has none of its own.
        HttpManager.addCommonParams(context, params);
        NetRequest.getJson(message, context, AppConfig.walletHomeUrl, params, WalletGoodListBean.class, new NetRequest.JsonCallback<WalletGoodListBean>() {
            @Override
            public void onSuccess(WalletGoodListBean bean) {
                // Only status 1000 with both data and items present counts as success. Any other
                // status is passed to onFail, e.g. status 1001 gives onFail(1001).
                if (bean.status == 1000 && bean.data != null && bean.data.items != null) {
                    // An empty balance keeps the stored one, while the score is overwritten on
                    // every success.
                    if (!TextUtils.isEmpty(bean.data.balance)) {
                        WalletBalance.setBalance(bean.data.balance);
                    }
                    WalletBalance.setScore(bean.data.score);
                    callback.onSuccess(bean);
                } else {
                    callback.onFail(bean.status);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error reports 0, which no server status of 1000 can be confused with.
                callback.onFail(0);
            }
        });
    }
}
