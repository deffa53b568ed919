/*
 * Routes the tag submit response to the loader's post callback. Network errors go to onFail. A
 * parsed response with status 1000 goes to onSuccess, and any other status goes to onFail.
 */
package cn.ralvitor.ecalendar.pad.settings.tags;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class TagPostCallback extends NetRequest.JsonCallback<BaseResponse> {
    final TagDataLoader loader;

    TagPostCallback(TagDataLoader loader) {
        this.loader = loader;
    }

    @Override public void onSuccess(BaseResponse response) {
    }

    @Override public void onError(VolleyError error) {
        loader.postCallback.onFail(error);
    }

    /**
     * The result is dispatched here, after the base session check, rather than from onSuccess.
     */
    @Override public void checkSession(BaseResponse response) {
        super.checkSession(response);
        if (response.status == 1000) {
            loader.postCallback.onSuccess(response);
        } else {
            loader.postCallback.onFail(response);
        }
    }
}
