package cn.ralvitor.ecalendar.pad.bus.event;

import cn.ralvitor.ecalendar.pad.bean.DailyInfoBean;

/** A fortune stick was drawn today. */
public class FortuneDrawEvent {
    public DailyInfoBean bean;
}
