package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import java.util.List;

/** The topic card: the topics it shows. */
public class CalendarCardTopicBean {
    private List<TopicListBean> topic_list;

    public List<TopicListBean> getTopic_list() {
        return topic_list;
    }
}
