/*
 * Passes a typed video-path response on to a DataCallback. Status 1000 hands the whole
 * VideoPathBean to onSuccess, any other status sends its desc to onFail, and a VolleyError goes to
 * onFail as it is. onStart is passed on as onStart(null).
 */
package cn.ralvitor.ecalendar.pad.video.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoPathBean;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class VideoPathCallback extends ApiClient.JsonCallback<VideoPathBean> {
    final VideoModel model;
    final DataCallbacks.DataCallback callback;

    VideoPathCallback(VideoModel model, DataCallbacks.DataCallback callback) {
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
    public void onSuccess(VideoPathBean videoPathBean) {
        // With a null bean or a null callback, no callback is made.
        if (callback != null && videoPathBean != null) {
            if (videoPathBean.status == 1000) {
                callback.onSuccess(videoPathBean);
            } else {
                callback.onFail(videoPathBean.desc);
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
