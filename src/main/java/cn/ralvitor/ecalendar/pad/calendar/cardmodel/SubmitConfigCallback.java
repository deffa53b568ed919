/*
 * Adapts NetRequest's callback for the config submit to an EmptyCallback, using the same mapping
 * as the config fetch. onStart becomes onProgress, status 1000 becomes onSuccess with the returned
 * data, any other status becomes onStep, and a Volley error becomes onFail. onFinish follows both
 * ending paths.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardmodel;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardConfigBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class SubmitConfigCallback extends NetRequest.JsonCallback<CalendarCardConfigBean> {
    final CalendarCardModel model;
    final CallbackHolder.EmptyCallback callback;

    SubmitConfigCallback(CalendarCardModel model, CallbackHolder.EmptyCallback callback) {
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
        // On success, data is the configuration the server returned after saving. CardSaveCallback
        // redisplays it, snapshots it and caches it locally.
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
        // onFail is followed by onFinish, so a progress dialog opened through onProgress is closed
        // on failure too.
        if (callback != null) {
            callback.onFail(error);
            callback.onFinish();
        }
    }
}
