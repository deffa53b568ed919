package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One day of a month page: solar and lunar date, ganzhi and solar-term texts, the holiday mark, the
 * almanac and weather of the day, the entries that fall on it and the festival titles shown in its
 * cell (jieRiList, one JSON {title, sub_catid, id} per festival).
 */
public class CalendarDay {
    public int year;
    public int month;
    public int day;
    public int weekday;
    public String weekName = "";

    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public boolean isLeap;
    public String lunarYearText = "";
    public String lunarMonthText = "";
    public String lunarDayText = "";
    public String animalYear = "";
    public int cyclicalYear;
    public int cyclicalMonth;
    public int cyclicalDay;
    public String cyclicalYearText = "";
    public String cyclicalMonthText = "";
    public String cyclicalDayText = "";
    public String jieqiName = "";
    /** The shujiu / sanfu text of the day and its description. */
    public String shuJiu = "";
    public String shuJiuDesc = "";
    /** Rest (0) or work (1) day of the holiday schedule, -1 for an ordinary day. */
    public int holiday = -1;
    public String festival = "";

    public String suitable = "";
    public String avoid = "";
    public int almanacLevel;

    public int weatherIcon = -1;
    public int weatherIconIndex = -1;
    public String weatherDesc = "";

    public int mcType;
    public int mcDay;
    public int periodDay;
    public int dayType;

    public int eventCount;
    public ArrayList<EcalendarTableDataBean> eventList = new ArrayList<>();
    /** The entries the week view draws, after hidden ones are taken out. */
    public ArrayList<EcalendarTableDataBean> displayList = new ArrayList<>();
    public ArrayList<JSONObject> jieRiList = new ArrayList<>();

    public void addEvent(EcalendarTableDataBean bean) {
        eventList.add(bean);
    }

    public void addTitle(String title, int subCatId, int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("sub_catid", subCatId);
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jieRiList.add(json);
    }

    public void setDisplayList(ArrayList<EcalendarTableDataBean> list) {
        displayList = new ArrayList<>(list);
    }

    /**
     * The festival to show for the day: a 999 (public) festival before a 998 (traditional) one.
     * With anyEntry, other titled entries count too when there is no festival. Null if none.
     */
    public JSONObject getNoticeJson(boolean anyEntry) {
        JSONObject traditional = null;
        JSONObject other = null;
        for (JSONObject json : jieRiList) {
            int subCatId = json.optInt("sub_catid");
            if (subCatId == 999) {
                return json;
            } else if (subCatId == 998) {
                if (traditional == null) {
                    traditional = json;
                }
            } else if (other == null) {
                other = json;
            }
        }
        if (traditional != null) {
            return traditional;
        }
        return anyEntry ? other : null;
    }
}
