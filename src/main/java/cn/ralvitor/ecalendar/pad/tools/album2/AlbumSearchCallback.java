/*
 * Turns the album search response into calls on the caller's callback. onStart reports progress
 * with null, and a parsed response with status 1000 passes its data to onSuccess. Any other status
 * passes desc to onFail, and a network error is passed to onFail as the VolleyError.
 */
package cn.ralvitor.ecalendar.pad.tools.album2;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumSearchResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class AlbumSearchCallback extends NetRequest.JsonCallback<AlbumSearchResultBean> {
    final CallbackHolder.BaseCallback callback;
    final AlbumApi api;

    AlbumSearchCallback(AlbumApi api, CallbackHolder.BaseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (null != callback) {
            callback.onProgress(null);
        }
    }

    @Override
    public void checkSession(AlbumSearchResultBean response) {
        // When there is no callback or no parsed response, nothing is reported, neither success
        // nor failure.
        if (null == callback || null == response) {
            return;
        }
        if (response.status == 1000) {
            callback.onSuccess(response.getData());
        } else {
            callback.onFail(response.desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (null != callback) {
            callback.onFail(error);
        }
    }
}
