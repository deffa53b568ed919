/*
 * Delivers the result of fetchMineAlbumList to the caller's callback. It reports progress with
 * null at the start and forwards any network error to onFail as the VolleyError.
 */
package cn.ralvitor.ecalendar.pad.tools.album2;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class MineAlbumListCallback extends NetRequest.JsonCallback<MineAlbumListBean> {

    final CallbackHolder.BaseCallback callback;
    final AlbumApi api;

    MineAlbumListCallback(AlbumApi api, CallbackHolder.BaseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (null != callback)
            callback.onProgress(null);
    }

    @Override
    public void checkSession(MineAlbumListBean response) {
        // When there is no callback or no parsed response, the caller hears nothing.
        if (null == callback || null == response)
            return;
        // Only status 1000 counts as success. The page data from getData() goes to onSuccess, and
        // any other status sends desc to onFail.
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
