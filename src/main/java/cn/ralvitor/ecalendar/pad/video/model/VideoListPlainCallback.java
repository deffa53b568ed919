/*
 * Uses the same status and error routing as VideoListCallback but does not call filterAdData, so
 * the list reaches the DataCallback unfiltered. On status 1000 onSuccess gets the bean's data,
 * which may be null. Other statuses go to onFail with desc, a VolleyError is passed through, and
 * onStart becomes onStart(null).
 */
package cn.ralvitor.ecalendar.pad.video.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class VideoListPlainCallback extends ApiClient.JsonCallback<VideoListBean> {
    final VideoModel model;
    final DataCallbacks.DataCallback callback;

    VideoListPlainCallback(VideoModel model, DataCallbacks.DataCallback callback) {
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
    public void onSuccess(VideoListBean videoListBean) {
        // A null bean produces no callback.
        if (callback != null && videoListBean != null) {
            if (videoListBean.status == 1000) {
                callback.onSuccess(videoListBean.getData());
            } else {
                callback.onFail(videoListBean.desc);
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
