package cn.ralvitor.ecalendar.pad.refactoring.gson.bean;

/**
 * A public holiday: date yyyyMMdd, name, the days off and the swapped work days as text, and the
 * number of days; y/m/d, dateStr, weekStr and ifInSameYear are filled for the holiday list.
 */
public class NationalHolidayBean {
    public String date = "";
    public String name = "";
    public String fangjiaStr = "";
    public String tiaoxiuStr = "";
    public int totalDays;
    public int y;
    public int m;
    public int d;
    public String dateStr = "";
    public String weekStr = "";
    public boolean ifInSameYear;
}
