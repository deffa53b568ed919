package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import java.util.ArrayList;

/** The card list of the calendar page: status 1000 on success, desc, and the cards in order. */
public class CalendarCardListBean {
    public int status;
    public String desc = "";
    public ArrayList<CalendarCardBean> data = new ArrayList<>();
}
