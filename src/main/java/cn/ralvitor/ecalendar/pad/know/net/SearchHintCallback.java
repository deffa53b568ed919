/*
 * Handles the search-hint response. It tells the caller's BaseCallback the result and, when the
 * list is non-empty, saves the hints and the day they were fetched into AppSettings. The saved
 * date is what lets SearchKeywordsNetUnit.loadSearchHints answer from the cache for the rest of
 * that day.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

import java.util.ArrayList;

class SearchHintCallback extends NetRequest.JsonCallback<KnowSearchHintKeywordsBean> {
    final SearchKeywordsNetUnit owner;
    final CallbackHolder.BaseCallback listener;
    final AppSettings cache;
    /**
     * The eight-digit day string computed when the request was sent, not when the response
     * arrives.
     */
    final String keywordDate;

    SearchHintCallback(SearchKeywordsNetUnit owner, CallbackHolder.BaseCallback listener,
                       AppSettings cache, String keywordDate) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.cache = cache;
        this.keywordDate = keywordDate;
    }

    @Override
    public void onSuccess(KnowSearchHintKeywordsBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        // Errors leave the cache untouched.
        listener.onFail(error);
    }

    @Override
    public void checkSession(KnowSearchHintKeywordsBean data) {
        super.checkSession(data);
        if (data.status == 1000) {
            // The listener is called before the cache is written.
            listener.onSuccess(data);

            ArrayList<KnowSearchHintKeywordsBean.HintDataBean> list = data.data;
            // An empty or null list leaves the old date in place, so the next loadSearchHints that
            // is not a rollback goes back to the network.
            if (list != null && list.size() > 0) {
                cache.setKnowSearchHintDate(keywordDate);
                cache.setKnowSearchHintWords(data.data);
            }
        } else
            listener.onFail(data);
    }

}
