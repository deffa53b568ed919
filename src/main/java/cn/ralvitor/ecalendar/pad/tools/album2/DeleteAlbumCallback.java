/*
 * Relays the result of deleteAlbum's request: onProgress(null) at the start, onSuccess with the
 * response data when the status is 1000, onFail with desc for any other status, and onFail with
 * the VolleyError on a network failure.
 */
package cn.ralvitor.ecalendar.pad.tools.album2;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.UpdateAlbumBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class DeleteAlbumCallback extends NetRequest.JsonCallback<UpdateAlbumBean> {

    final CallbackHolder.BaseCallback callback;
    final AlbumApi api;

    DeleteAlbumCallback(AlbumApi api, CallbackHolder.BaseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (null != callback)
            callback.onProgress(null);
    }

    @Override
    public void checkSession(UpdateAlbumBean response) {
        // A null response reports neither success nor failure to the caller.
        if (null == callback || null == response)
            return;
        if (response.status == 1000) {
            callback.onSuccess(response.getData());
        } else {
            callback.onFail(response.desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (null != callback)
            callback.onFail(error);
    }
}
