package cn.ralvitor.ecalendar.pad.tools.album2;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailIdResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * Bridges the album detail id request to a CallbackHolder.BaseCallback: the start of the request
 * becomes onProgress(null), and a VolleyError goes straight to onFail.
 */
class AlbumDetailIdCallback extends NetRequest.JsonCallback<AlbumDetailIdResponseBean> {
    final AlbumApi albumApi;
    final CallbackHolder.BaseCallback callback;

    AlbumDetailIdCallback(AlbumApi albumApi, CallbackHolder.BaseCallback callback) {
        this.albumApi = albumApi;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void checkSession(AlbumDetailIdResponseBean bean) {
        // Unlike the full detail callback, success hands over only bean.data, not the bean; any
        // status other than 1000 sends desc to onFail. With a null bean or callback nothing is
        // reported.
        if (callback != null && bean != null) {
            if (bean.status == 1000) {
                callback.onSuccess(bean.data);
            } else {
                callback.onFail(bean.desc);
            }
        }
    }

    @Override
    public void onError(VolleyError e) {
        if (callback != null) {
            callback.onFail(e);
        }
    }
}
