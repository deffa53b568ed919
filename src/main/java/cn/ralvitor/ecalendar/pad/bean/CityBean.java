package cn.ralvitor.ecalendar.pad.bean;

/** A city of the user's weather list, as stored: its row id, cache key, order and refresh time. */
public class CityBean extends CityInfo {
    public int dbId;
    public int idKey;
    public int position;
    public String sid = "";
    public long timestamp;
    public String localCityName = "";
}
