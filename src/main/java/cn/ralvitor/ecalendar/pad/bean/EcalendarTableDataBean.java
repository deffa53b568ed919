/*
 * Holds one table row as public fields and moves it three ways. It travels through a Parcel
 * (writeToParcel and the protected constructor), through a JSON row (toJson with parseJson or
 * fromJson), and through the line type's data JSON (parseData, which dispatches to the overridable
 * parseDataJson). Only the stored columns pass through the Parcel and the JSON row, so the list
 * display fields keep their defaults on the receiving side. Helpers format the solar date, the
 * lunar date and the time, and updateOtherData rewrites one flag inside the otherData text.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the ecalendarTableData table (notes, festivals, events, todos, alarms), with the display
 * state that the lists keep on it. The subclasses in refactoring.bean parse the data JSON of their line type.
 * Each column has one field, named as its readers name it (year..minute hold syear..sminute, versionCode
 * format_versioncode); a new entry starts on the solar calendar (isNormal 1).
 */
public class EcalendarTableDataBean implements Parcelable {
    /**
     * Android looks this field up by name to rebuild rows from a Parcel.
     */
    public static final Parcelable.Creator<EcalendarTableDataBean> CREATOR = new EcalendarTableDataBeanCreator();

    public long advance;
    public int alarmHour;
    public int alarmMinute;
    public int bgType;
    public int catColor;
    public int catId;
    public int checkState;
    public String content = "";
    public String createTimeStr = "";
    public int cycle;
    public int cycleWeek;
    public String data = "";
    public int date;
    public String dateLabel = "";
    public String dateString = "";
    public String dateText = "";
    public int[] dateValues;
    public int dayCount;
    public String detail = "";
    public int displayFlag;
    public int displayState;
    public int displayType;
    public String extraContent = "";
    public String extraJson = "";
    public String extraText = "";
    public int flag;
    public boolean fromSearch;
    public int groupId;
    public int headerDate;
    public int headerMonth;
    public int headerType;
    public int headerYear;
    public int hour;
    /**
     * -1 is the default both here and in parseJson when "id" is missing.
     */
    public int id = -1;
    public boolean isAllDay;
    public boolean isEmptyItem;
    public boolean isFuture;
    public boolean isHidden;
    public boolean isLastInGroup;
    public int isLeapMonth;
    public int isNormal = 1;
    public boolean isPassed;
    public boolean isRangeLoaded;
    public boolean isReadOnly;
    public boolean isRecent;
    public int isRing;
    public int isStar;
    public int isSyn;
    public boolean isSysCalendar;
    public boolean isSystemCalendar;
    public boolean isTitle;
    public boolean isTitleItem;
    public boolean isToday;
    public int itemType;
    public int lineType;
    public int loadState;
    public boolean loaded;
    public int minute;
    public int month;
    public int ndate;
    public boolean needRefresh;
    public int nextDate;
    public int nextHour;
    public int nextMinute;
    public int nextMonth;
    public int nextYear;
    public int nhour;
    public int nminute;
    public int nmonth;
    public String note = "";
    public String noteContent = "";
    public int nyear;
    public int occurDay;
    public int occurMonth;
    public int occurYear;
    public String originalTitle = "";
    public String otherData = "";
    public boolean parsed;
    public int pinned;
    public String plainContent = "";
    public String rangeData = "";
    public String rawTitle = "";
    public int recordType;
    public int[] remainDays;
    public int repeatDays;
    public int repeatFlag;
    public int repeatMode;
    public int repeatOption;
    public String ring = "";
    public int showDate;
    public boolean showDivider;
    public int showFlag;
    public int showHour;
    public int showMinute;
    public int showMonth;
    public int showYear;
    public String sid = "";
    public int solarDay;
    public int solarMonth;
    public int solarYear;
    public int source;
    public int star;
    public int starFlag;
    public int status;
    public int subCatId;
    public String summary = "";
    public int syncEnabled;
    public String tag = "";
    public String text = "";
    public long time;
    public String timeStr = "";
    public String timeText = "";
    /**
     * Filled by parseData only when subCatId is 5017; it holds the raw data text unchanged.
     */
    public String timesJson = "";
    public String title = "";
    public String titleBackup = "";
    public int topFlag;
    public long tx;
    public String upcomingFlag = "";
    public long updateTime;
    public int visibleType;
    public int weekDay;
    public int year;

    /**
     * None of the fields from here on is carried by the Parcel or the JSON row.
     */
    public int action;
    public int alarmDay;
    public int alarmMonth;
    public int alarmYear;
    public boolean allDay;
    public int calendarMode;
    public long createdAt;
    public int customRepeat;
    public String dateDesc = "";
    public int dayOffset;
    public int daysLeft;
    public int doneState;
    public int eventSource;
    public long eventTime;
    public String extend = "";
    public String extraInfo = "";
    public String icon = "";
    public boolean isExpired;
    public int kind;
    public String label = "";
    public int leapMonth;
    public int leapMonthFlag;
    public String name = "";
    public long nextAlarmTime;
    public int nextDays;
    public long nextTime;
    public int noticeType;
    public int notifyHour;
    public int notifyMinute;
    public int pollIndex;
    public long recordId;
    public String remark = "";
    public int remindEnabled;
    public int remindMode;
    public int remindType;
    public int repeatDetail;
    public int repeatId;
    public int repeatWeekdays;
    public int sourceDay;
    public int sourceMonth;
    public int sourceYear;
    public String syncTag = "";
    public long timeInMillis;
    public int versionCode;
    public int vibrateMode;
    public int vibrateType;

    /**
     * Starts with id -1 and isNormal 1, and with every text field "" rather than null.
     */
    public EcalendarTableDataBean() {
    }

    /**
     * Reads the 31 columns in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same position in both places, or every later value shifts into the wrong
     * field.
     */
    protected EcalendarTableDataBean(Parcel in) {
        id = in.readInt();
        sid = in.readString();
        flag = in.readInt();
        isSyn = in.readInt();
        tx = in.readLong();
        lineType = in.readInt();
        title = in.readString();
        note = in.readString();
        catId = in.readInt();
        isRing = in.readInt();
        ring = in.readString();
        isNormal = in.readInt();
        year = in.readInt();
        month = in.readInt();
        date = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        nyear = in.readInt();
        nmonth = in.readInt();
        ndate = in.readInt();
        nhour = in.readInt();
        nminute = in.readInt();
        advance = in.readLong();
        cycle = in.readInt();
        cycleWeek = in.readInt();
        data = in.readString();
        otherData = in.readString();
        time = in.readLong();
        subCatId = in.readInt();
        updateTime = in.readLong();
        star = in.readInt();
    }

    /**
     * Only the columns are written. isAllDay, timesJson, a subclass's parsed data and the display
     * fields arrive at their defaults, and parseData(data) can rebuild them from the data column.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(sid);
        out.writeInt(flag);
        out.writeInt(isSyn);
        out.writeLong(tx);
        out.writeInt(lineType);
        out.writeString(title);
        out.writeString(note);
        out.writeInt(catId);
        out.writeInt(isRing);
        out.writeString(ring);
        out.writeInt(isNormal);
        out.writeInt(year);
        out.writeInt(month);
        out.writeInt(date);
        out.writeInt(hour);
        out.writeInt(minute);
        out.writeInt(nyear);
        out.writeInt(nmonth);
        out.writeInt(ndate);
        out.writeInt(nhour);
        out.writeInt(nminute);
        out.writeLong(advance);
        out.writeInt(cycle);
        out.writeInt(cycleWeek);
        out.writeString(data);
        out.writeString(otherData);
        out.writeLong(time);
        out.writeInt(subCatId);
        out.writeLong(updateTime);
        out.writeInt(star);
    }

    @Override
    public int describeContents() {
        // 0 declares that the written values contain no file descriptors.
        return 0;
    }

    /** Keeps the times JSON of a poll alarm (5017) and lets the line type's subclass read the data JSON's keys. */
    public void parseData(String data) {
        // The raw text is stored before dispatching, so timesJson is set even when the JSON turns
        // out malformed. For any other subCatId, timesJson keeps its previous value.
        if (subCatId == 5017) {
            timesJson = data;
        }
        // This is a virtual call: on an ECalendarTableArticleBean or EcalendarTableNoteBook it
        // runs that class's parser, while on this class it reads only is_allday.
        parseDataJson(data);
    }

    /** Rows without a subclass keep only the all-day flag of their data JSON. */
    public void parseDataJson(String strJson) {
        // Null or empty data leaves isAllDay unchanged.
        if (TextUtils.isEmpty(strJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(strJson);
            // Only 1 means all-day, so a missing key, 0 or 2 all give false. Malformed JSON is
            // logged and leaves isAllDay unchanged.
            isAllDay = json.optInt("is_allday", 0) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The table columns as JSON, under the keys that fromJson/parseJson read. */
    public String toJson() {
        // The solar columns go out as syear..sminute and subCatId as sub_catid, the same names
        // parseJson reads, so toJson followed by parseJson restores the columns written here.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("sid", sid);
            json.put("flag", flag);
            json.put("isSyn", isSyn);
            json.put("tx", tx);
            json.put("lineType", lineType);
            json.put("title", title);
            json.put("note", note);
            json.put("catId", catId);
            json.put("isRing", isRing);
            json.put("ring", ring);
            json.put("isNormal", isNormal);
            json.put("syear", year);
            json.put("smonth", month);
            json.put("sdate", date);
            json.put("shour", hour);
            json.put("sminute", minute);
            json.put("nyear", nyear);
            json.put("nmonth", nmonth);
            json.put("ndate", ndate);
            json.put("nhour", nhour);
            json.put("nminute", nminute);
            json.put("advance", advance);
            json.put("cycle", cycle);
            json.put("cycleWeek", cycleWeek);
            json.put("data", data);
            json.put("otherData", otherData);
            json.put("time", time);
            json.put("sub_catid", subCatId);
            json.put("updateTime", updateTime);
            json.put("star", star);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Works like parseJson but logs malformed text instead of throwing. The fields keep their old
     * values, because the JSONObject constructor fails before any assignment.
     */
    public void fromJson(String jsonText) {
        try {
            parseJson(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Fills the table columns from a JSON row. */
    public void parseJson(String jsonText) throws JSONException {
        // Each missing key falls back to a default (id -1, other numbers 0, text ""), so a partial
        // row still loads. data is stored here but not parsed; parseData has to be called for
        // that.
        JSONObject json = new JSONObject(jsonText);
        id = json.optInt("id", -1);
        sid = json.optString("sid", "");
        flag = json.optInt("flag", 0);
        isSyn = json.optInt("isSyn", 0);
        tx = json.optLong("tx", 0);
        lineType = json.optInt("lineType", 0);
        title = json.optString("title", "");
        note = json.optString("note", "");
        catId = json.optInt("catId", 0);
        isRing = json.optInt("isRing", 0);
        ring = json.optString("ring", "");
        isNormal = json.optInt("isNormal", 0);
        year = json.optInt("syear", 0);
        month = json.optInt("smonth", 0);
        date = json.optInt("sdate", 0);
        hour = json.optInt("shour", 0);
        minute = json.optInt("sminute", 0);
        nyear = json.optInt("nyear", 0);
        nmonth = json.optInt("nmonth", 0);
        ndate = json.optInt("ndate", 0);
        nhour = json.optInt("nhour", 0);
        nminute = json.optInt("nminute", 0);
        advance = json.optLong("advance", 0);
        cycle = json.optInt("cycle", 0);
        cycleWeek = json.optInt("cycleWeek", 0);
        data = json.optString("data", "");
        otherData = json.optString("otherData", "");
        time = json.optLong("time", 0);
        subCatId = json.optInt("sub_catid", 0);
        updateTime = json.optLong("updateTime", 0);
        star = json.optInt("star", 0);
    }

    /** "yyyy年M月d日" of year, month and date. */
    public String getDateText() {
        // There is no zero padding: month 3 and date 7 give "3月7日" after the year.
        return year + "年" + month + "月" + date + "日";
    }

    /** Lunar month and day of year, month and date, with 闰 before a leap month. */
    public String getLunarDateText() {
        // The result is read with index 1 as the lunar month and index 2 as the lunar day, both
        // 1-based and hence minus 1 for the name tables. Index 6 equal to 1 flags a leap month.
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, date);
        return (lunar[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                + CnNongLiManager.lunarDate[(int) lunar[2] - 1];
    }

    /** hh:mm of the row's time. */
    public String getTimeText() {
        // Locale.US keeps ASCII digits; hour 9 and minute 5 give "09:05".
        return String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * otherData reads "prefix_flag0_flag1..."; the flag at index is set to value, so
     * ("0", "preLoadData_1", 0) gives "preLoadData_0". Text without that flag is returned as is.
     */
    public static String updateOtherData(String value, String otherData, int index) {
        // Both null and "" return "", not the input.
        if (TextUtils.isEmpty(otherData)) {
            return "";
        }
        // Limit -1 keeps trailing empty parts, so "a_1_" has three parts, and index 1 fills the
        // empty last one to give "a_1_0".
        String[] parts = otherData.split("_", -1);
        // parts[0] is the prefix, so flag index i lives at parts[i+1]. "preLoadData_1" with index
        // 1 has only two parts and comes back unchanged.
        if (parts.length <= index + 1) {
            return otherData;
        }
        parts[index + 1] = value;
        // join puts a separator back between every pair of parts, empty parts included.
        return TextUtils.join("_", parts);
    }
}
