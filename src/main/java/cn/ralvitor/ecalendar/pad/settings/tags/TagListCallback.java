/*
 * Routes the tag list response to the loader's get callback. Network errors go to onFail. A parsed
 * response with status 1000 goes to onSuccess, and any other status goes to onFail.
 */
package cn.ralvitor.ecalendar.pad.settings.tags;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.TagResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class TagListCallback extends NetRequest.JsonCallback<TagResponseBean> {
    final TagDataLoader loader;

    TagListCallback(TagDataLoader loader) {
        this.loader = loader;
    }

    @Override public void onSuccess(TagResponseBean response) {
    }

    @Override public void onError(VolleyError error) {
        loader.getCallback.onFail(error);
    }

    /**
     * The result is dispatched here, after the base session check, rather than from onSuccess.
     */
    @Override public void checkSession(TagResponseBean bean) {
        super.checkSession(bean);
        if (bean.status == 1000) {
            loader.getCallback.onSuccess(bean);
        } else {
            loader.getCallback.onFail(bean);
        }
    }
}
