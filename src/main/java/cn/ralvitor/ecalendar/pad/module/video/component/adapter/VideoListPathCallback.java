/*
 * Receives the resolved play address for an item in the video list and stores it on the bean. Only
 * a non-null response whose data has a non-blank url changes play_url. A failure or an empty
 * answer keeps the earlier value, and the holder is stored but not touched here.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoPathBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

class VideoListPathCallback extends DataCallbacks.ResultCallback {
    final VideoListAdapter.VideoListHolder holder;
    final VideoBean bean;

    VideoListPathCallback(VideoListAdapter.VideoListHolder holder, VideoBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            VideoPathBean videoPath = (VideoPathBean) data;
            if (videoPath.data != null && !StringUtils.isBlank(videoPath.data.url)) {
                bean.play_url = videoPath.data.url;
            }
        }
    }

    @Override
    public void onFail(Object data) {

    }
}
