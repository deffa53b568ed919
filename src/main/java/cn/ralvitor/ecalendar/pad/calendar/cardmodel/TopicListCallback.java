/*
 * Adapts NetRequest's callback for the topic-page request to an EmptyCallback. onStart becomes
 * onProgress, status 1000 becomes onSuccess with the page data, any other status becomes onStep
 * with desc, and a Volley error becomes onFail, each ending with onFinish.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardmodel;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarTopicListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class TopicListCallback extends NetRequest.JsonCallback<CalendarTopicListBean> {
    final CalendarTopicModel model;
    final CallbackHolder.EmptyCallback callback;

    TopicListCallback(CalendarTopicModel model, CallbackHolder.EmptyCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onProgress(null);
    }

    @Override
    public void checkSession(CalendarTopicListBean result) {
        // Only result.data is passed on, not the whole bean. TopicPageCallback casts it to
        // CalendarTopicData. A null result sends no callback.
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
        // The VolleyError itself is handed to onFail.
        if (callback != null) {
            callback.onFail(error);
            callback.onFinish();
        }
    }
}
