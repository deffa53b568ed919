/*
 * Sends the birthday SMS list query for a sex and relation description. The response is filled
 * into a caller-supplied result bean.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.net;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.BirthSmsListResponseBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

import java.util.HashMap;

/**
 * The listener and result fields are read by BirthSmsListCallback when the response arrives.
 */
public class BirthSmsListRequest extends CallbackHolder {
    CallbackHolder.ExtendedCallback listener;
    BirthSmsListResponseBean        result;

    /**
     * The caller keeps this bean and reads it after the listener fires.
     */
    public BirthSmsListRequest(BirthSmsListResponseBean result) {
        this.result = result;
    }

    /**
     * This must be called before request(), or nothing is sent.
     */
    public void setListener(CallbackHolder.ExtendedCallback listener) {
        this.listener = listener;
    }

    public void request(Context context, int sex, String relationDesc, boolean isRefresh) {
        // Without a listener, the call only logs an error and returns.
        if (listener == null) {
            MLog.e("singePageListRequestListener ==null)");
        } else {
            HashMap params = new HashMap();
            // The sex integer is sent as a string, for example 1 becomes "1".
            params.put("sex", "" + sex);
            params.put("relation_desc", relationDesc);
            // Each call creates a new callback that remembers whether this was a refresh.
            NetRequest.getJson(message, context, ApiConfig.birthSmsListUrl, params, BirthSmsListResponseBean.class, new BirthSmsListCallback(this, isRefresh));
        }
    }
}
