package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;

import java.util.List;

/** The small-video card: the videos loaded in advance. */
public class CalendarCardVideoBean {
    public List<VideoBean> small_videos;
}
