/*
 * Handles a typed video-list response for a DataCallback. On status 1000,
 * VideoListBean.filterAdData first runs over the inner list, and then the inner data, not the
 * whole bean, goes to onSuccess. Other statuses send desc to onFail, and a network error passes
 * its VolleyError on.
 */
package cn.ralvitor.ecalendar.pad.video.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class VideoListCallback extends ApiClient.JsonCallback<VideoListBean> {
    final VideoModel model;
    final DataCallbacks.DataCallback callback;

    VideoListCallback(VideoModel model, DataCallbacks.DataCallback callback) {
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
        if (callback != null && videoListBean != null) {
            if (videoListBean.status == 1000) {
                // When data is null the filter is skipped, and onSuccess receives null.
                if (videoListBean.getData() != null) {
                    VideoListBean.filterAdData(videoListBean.getData().getList());
                }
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
