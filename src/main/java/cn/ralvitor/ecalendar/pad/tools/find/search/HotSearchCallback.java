/*
 * Adapts the hot-search network response to a CallbackHolder.BaseCallback. onStart reports
 * progress with null, a parsed response with status 1000 delivers its data through onSuccess, and
 * any other status passes desc to onFail. A network error passes the VolleyError to onFail. With a
 * null callback every step does nothing, and a null parsed bean produces no callback at all.
 */
package cn.ralvitor.ecalendar.pad.tools.find.search;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.search.SearchHotListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * 热门搜索的回调
 */

class HotSearchCallback extends NetRequest.JsonCallback<SearchHotListBean> {

    final SearchRepository owner;
    final CallbackHolder.BaseCallback callback;

    HotSearchCallback(SearchRepository owner, CallbackHolder.BaseCallback callback) {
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
    public void checkSession(SearchHotListBean searchHotListBean) {
        if (callback != null && searchHotListBean != null) {
            if (searchHotListBean.status == 1000) {
                callback.onSuccess(searchHotListBean.getData());
            } else {
                callback.onFail(searchHotListBean.desc);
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
