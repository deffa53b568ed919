/*
 * Turns the article-details response into one listener call on the owning ArtsDetailsNetUnit:
 * onSuccess, onRetry, onPartial or onFail. The choice depends on the response status, whether a
 * data payload is present, and the refresh flag given when the request was made. The listener is
 * read from the owner when the response arrives.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class ArtsDetailsCallback extends NetRequest.JsonCallback<KnowArtsItemDetailsBean> {
    final ArtsDetailsNetUnit owner;
    /**
     * A refresh reports failures through onPartial; a first load reports them through onFail.
     */
    final boolean refresh;

    ArtsDetailsCallback(ArtsDetailsNetUnit owner, boolean refresh) {
        super();
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(KnowArtsItemDetailsBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        if (refresh)
            owner.listener.onPartial(error);
        else
            owner.listener.onFail(error);
    }

    @Override
    public void checkSession(KnowArtsItemDetailsBean data) {
        // The base check runs first. All dispatching happens here; onSuccess above does nothing.
        super.checkSession(data);
        if (data.status == 1000) {
            // Status 1000 with a null payload goes to onRetry, not onSuccess.
            if (data.data != null)
                owner.listener.onSuccess(data);
            else
                owner.listener.onRetry(data);
        } else {
            if (refresh)
                owner.listener.onPartial(data);
            else
                owner.listener.onFail(data);
        }
    }
}
