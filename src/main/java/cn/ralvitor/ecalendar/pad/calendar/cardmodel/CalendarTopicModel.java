/*
 * Requests one page of calendar topics from the topics endpoint, sending lastTimestamp as the
 * timestamp parameter, and routes the parsed CalendarTopicListBean through TopicListCallback to
 * the caller's EmptyCallback.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardmodel;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarTopicListBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

public class CalendarTopicModel {
    /**
     * The suffix from this instance's toString() keeps the tag distinct for each model.
     */
    private final String topicTag = "request_calendar_topic" + toString();

    /**
     * lastTimestamp is sent as a decimal string. TopicPresenter.getTopicList supplies it as its
     * startTime argument.
     */
    public void requestTopicList(long lastTimestamp, CallbackHolder.EmptyCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(lastTimestamp));
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(topicTag, ApplicationManager.context, AppConfig.pcApiBase + "/zhwnl/cal_module/topics", params, CalendarTopicListBean.class, new TopicListCallback(this, callback));
    }

}
