package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.calendar.card.util.CalendarCardDataHelper;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A card of the calendar page as the card list describes it: which module it shows and its action.
 * data holds the card's own content: sent with the list for the ad, novel, history, topic and video cards,
 * read from the almanac data for the hours card ("should"), parsed from the list's data for the tools and news
 * cards ("dt_dex", "news"), read from the stored entries for the reminders ("date_reminder") and coming-days
 * ("festival") cards, set by the card's loader for the others;
 * hasBindData tells the view it was bound.
 */
public class CalendarCardBean {
    public int id;
    public String module_type = "";
    public String module_name = "";
    public String sub_module_name = "";
    public String action_name = "";
    public String action_url = "";
    public Object data;
    public boolean hasBindData;

    public void parseData(JSONObject json) {
        id = json.optInt("id");
        module_type = json.optString("module_type");
        module_name = json.optString("module_name");
        sub_module_name = json.optString("sub_module_name");
        action_name = json.optString("action_name");
        action_url = json.optString("action_url");
        JSONObject content = json.optJSONObject("data");
        Class<?> type = "dt_ad".equals(module_type) ? CalendarCardAdBean.class
                : "novel".equals(module_type) ? CalendarCardNovelBean.class
                : "today_history".equals(module_type) ? CalendarCardHistoryBean.class
                : "topic".equals(module_type) ? CalendarCardTopicBean.class
                : "small_videos".equals(module_type) ? CalendarCardVideoBean.class : null;
        if (content != null && type != null) {
            data = new Gson().fromJson(content.toString(), type);
        }
        if ("should".equals(module_type)) {
            data = CalendarCardDataHelper.getAlmanacInfo();
        } else if ("dt_dex".equals(module_type)) {
            data = CalendarCardDataHelper.parseToolsBean(json.optString("data"));
        } else if ("news".equals(module_type)) {
            CalendarCardNewsBean news = new CalendarCardNewsBean();
            news.optData(json.optString("data"));
            data = news;
        } else if ("date_reminder".equals(module_type)) {
            data = CalendarCardDataHelper.getUpcomingNotices();
        } else if ("festival".equals(module_type)) {
            data = CalendarCardDataHelper.getUpcomingDays();
        }
    }
}
