package cn.ralvitor.ecalendar.pad.mvp.video.model.event;

import java.util.List;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;

/** Videos whose collection was cancelled, for the collection list to drop them. */
public class VideoCollectCancelEvent {

    public List<VideoBean> videoId;

    public VideoCollectCancelEvent(List<VideoBean> videos) {
        this.videoId = videos;
    }
}
