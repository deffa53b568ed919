package cn.ralvitor.ecalendar.pad.tools.album2;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * Ties the photo upload request to a CallbackHolder.BaseCallback, emitting onProgress(null) when
 * it starts and giving the VolleyError to onFail on transport errors.
 */
class UploadPhotoCallback extends NetRequest.JsonCallback<UploadPhotoResponseBean> {
    final AlbumApi albumApi;
    final CallbackHolder.BaseCallback callback;

    UploadPhotoCallback(AlbumApi albumApi, CallbackHolder.BaseCallback callback) {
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
    public void checkSession(UploadPhotoResponseBean bean) {
        // Success at status 1000 hands the whole UploadPhotoResponseBean to onSuccess rather than
        // its data; other codes pass desc to onFail. A null bean yields no result callback.
        if (callback != null && bean != null) {
            if (bean.status == 1000) {
                callback.onSuccess(bean);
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
