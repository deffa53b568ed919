package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONObject;

/**
 * A city of the weather pages and of location search: its names and codes, its place in the user's
 * list, and the weather summary shown next to it.
 */
public class CityInfo {
    public int id;
    public String name = "";
    public String cityName = "";
    public String city = "";
    public String cityId = "";
    public String cityKey = "";
    public String cityTag = "";
    public String cityLevelId = "";
    public String code = "";
    public String country = "";
    public String province = "";
    public String district = "";
    public String street = "";
    public String region = "";
    public String upper = "";
    public int sort;
    public boolean isLocation;
    public boolean location;

    public boolean isDay;
    public String weather = "";
    public int weatherIcon;
    public String currentTemp = "";
    public String high = "";
    public String low = "";
    public String aqi = "";
    public String environment = "";

    /** Reads a city item of the city lists: name, country, prov, cityid, city_level_id, upper, citykey. */
    public void fromJson(JSONObject json) {
        name = json.optString("name", "");
        cityName = name;
        country = json.optString("country", "");
        province = json.optString("prov", "");
        cityId = json.optString("cityid", "");
        cityLevelId = json.optString("city_level_id", "");
        upper = json.optString("upper", "");
        cityKey = json.optString("citykey", cityId);
    }
}
