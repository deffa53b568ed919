package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

/** The card settings answer: status 1000 on success, desc, and every card with its hide state. */
public class CalendarCardConfigBean extends BaseResponse {
    public ArrayList<CardConfigBean> data = new ArrayList<>();
}
