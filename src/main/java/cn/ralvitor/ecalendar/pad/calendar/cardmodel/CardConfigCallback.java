/*
 * Adapts NetRequest's callback for the card-config fetch to an EmptyCallback. onStart becomes
 * onProgress. A parsed reply becomes onSuccess with its data when status is 1000, and onStep with
 * desc and status otherwise. A Volley error becomes onFail. Both ending paths are followed by
 * onFinish.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardmodel;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardConfigBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class CardConfigCallback extends NetRequest.JsonCallback<CalendarCardConfigBean> {
    final CalendarCardModel model;
    final CallbackHolder.EmptyCallback callback;

    CardConfigCallback(CalendarCardModel model, CallbackHolder.EmptyCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onProgress(null);
    }

    @Override
    public void checkSession(CalendarCardConfigBean result) {
        // A null parsed result sends nothing at all, including onFinish. Only a non-null reply
        // reaches the status check.
        if (callback != null && result != null) {
            if (result.status == 1000) {
                callback.onSuccess(result.data);
            } else {
                callback.onStep(result.desc, result.status);
            }
            callback.onFinish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
            callback.onFinish();
        }
    }
}
