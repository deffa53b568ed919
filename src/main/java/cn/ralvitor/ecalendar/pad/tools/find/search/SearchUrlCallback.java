/*
 * Adapts the search jump-URL response to a CallbackHolder.BaseCallback. onStart reports progress
 * with null, and a parsed response with status 1000 sends its data to onSuccess, while any other
 * status sends desc to onFail. A VolleyError also goes to onFail. Nothing happens for a null
 * callback, and a null parsed bean produces no callback.
 */
package cn.ralvitor.ecalendar.pad.tools.find.search;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.search.SearchUrlBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * 搜索后URL信息的回调
 */

class SearchUrlCallback extends NetRequest.JsonCallback<SearchUrlBean> {

    final SearchRepository owner;
    final CallbackHolder.BaseCallback callback;

    SearchUrlCallback(SearchRepository owner, CallbackHolder.BaseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void checkSession(SearchUrlBean searchUrlBean) {
        if (callback != null && searchUrlBean != null) {
            if (searchUrlBean.status == 1000) {
                callback.onSuccess(searchUrlBean.getData());
            } else {
                callback.onFail(searchUrlBean.desc);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
