/*
 * Relays the album watchers request's lifecycle to a caller's BaseCallback: onProgress(null) at
 * start, then onSuccess or onFail once the response is parsed or the request errors. A null
 * callback turns every step into a no-op.
 */
package cn.ralvitor.ecalendar.pad.tools.share.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class AlbumWatchersCallback extends NetRequest.JsonCallback<AlbumWatchersBean> {
    final ArticleRepository repository;
    final CallbackHolder.BaseCallback callback;

    AlbumWatchersCallback(ArticleRepository repository, CallbackHolder.BaseCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void checkSession(AlbumWatchersBean result) {
        if (callback != null && result != null) {
            // Status 1000 is the only success code, and getData() is passed on; any other status
            // sends the server's desc text to onFail. A null result sends nothing.
            if (result.status == 1000) {
                callback.onSuccess(result.getData());
            } else {
                callback.onFail(result.desc);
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
