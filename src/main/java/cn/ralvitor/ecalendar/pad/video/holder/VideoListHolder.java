/*
 * Wraps a list of videos in a single object, keeping the list reference that was passed in.
 */
package cn.ralvitor.ecalendar.pad.video.holder;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;

import java.util.List;

public class VideoListHolder {
    public List<VideoBean> videos;

    public VideoListHolder(List<VideoBean> videos) {
        this.videos = videos;
    }
}
