/*
 * Passes the search-keywords response to the owning SearchKeywordsNetUnit's ExtendedCallback, as
 * onSuccess for status 1000 and onFail for other statuses or network errors.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchKeywordsBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class SearchKeywordsCallback extends NetRequest.JsonCallback<KnowSearchKeywordsBean> {
    final SearchKeywordsNetUnit owner;

    SearchKeywordsCallback(SearchKeywordsNetUnit owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(KnowSearchKeywordsBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        // The listener is read from the owner when the error arrives.
        owner.listener.onFail(error);
    }

    @Override
    public void checkSession(KnowSearchKeywordsBean data) {
        super.checkSession(data);
        // The payload is not checked; status alone decides the branch.
        if (data.status == 1000)
            owner.listener.onSuccess(data);
        else
            owner.listener.onFail(data);
    }

}
