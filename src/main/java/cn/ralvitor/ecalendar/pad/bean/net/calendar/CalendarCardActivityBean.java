package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;

import java.util.ArrayList;
import java.util.List;

/** The activity reminder card: the reminders of the day the card lists. */
public class CalendarCardActivityBean {
    private List<ValueHolder> activity_list = new ArrayList<>();

    public List<ValueHolder> getActivity_list() {
        return activity_list;
    }
}
