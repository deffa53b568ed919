/*
 * Checks a typed comment-submit response and reports it to a DataCallback. Status 1000 passes the
 * whole bean to onSuccess, any other status sends its desc to onFail, and a VolleyError goes to
 * onFail unchanged. onStart is passed on as onStart(null).
 */
package cn.ralvitor.ecalendar.pad.video.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoCommentResultBean;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class VideoCommentResultCallback extends ApiClient.JsonCallback<VideoCommentResultBean> {
    final VideoModel model;
    final DataCallbacks.DataCallback callback;

    VideoCommentResultCallback(VideoModel model, DataCallbacks.DataCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart(null);
        }
    }

    @Override
    public void onSuccess(VideoCommentResultBean videoCommentResultBean) {
        // A null bean produces no callback, so the caller hears neither success nor failure.
        if (callback != null && videoCommentResultBean != null) {
            if (videoCommentResultBean.status == 1000) {
                callback.onSuccess(videoCommentResultBean);
            } else {
                callback.onFail(videoCommentResultBean.desc);
            }
        }
    }

    @Override
    public void onFail(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
