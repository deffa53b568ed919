package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

import java.util.List;

/** The tools card: its banner and the tool entries of its grid. */
public class CalendarCardToolsItemBean {
    public AdDexBean banner;
    public List<AdDexBean> items;
}
