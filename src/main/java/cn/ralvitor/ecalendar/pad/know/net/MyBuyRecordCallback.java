/*
 * Reports the outcome of CommentNetUnit.submitComment to that unit's listener, as onSuccess for
 * status 1000 and onFail for anything else.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowMyBuyRecordBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class MyBuyRecordCallback extends NetRequest.JsonCallback<KnowMyBuyRecordBean> {
    final CommentNetUnit owner;

    MyBuyRecordCallback(CommentNetUnit owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(KnowMyBuyRecordBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors go straight to onFail with the VolleyError itself.
        owner.listener.onFail(error);
    }

    @Override
    public void checkSession(KnowMyBuyRecordBean data) {
        super.checkSession(data);
        // Only the status is checked; the payload is passed along unread.
        if (data.status == 1000)
            owner.listener.onSuccess(data);
        else
            owner.listener.onFail(data);
    }

}
