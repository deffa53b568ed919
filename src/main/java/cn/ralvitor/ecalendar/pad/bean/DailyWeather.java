/*
 * Extends the JSON form of WeatherDayBean with seven day-and-night, AQI and tip texts. toJson adds
 * them to the object the superclass writes, and parseJson lets the superclass read its own keys
 * before reading these. label, description, icon and the x/y points are neither written nor read,
 * so they are lost in a round trip and must be set again after parsing.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One forecast day: the day fields of WeatherDayBean, the weather codes of day and night, the AQI tag
 * and tip, and the points and icon where the trend views draw it.
 */
public class DailyWeather extends WeatherDayBean {
    public String dayCode = "";
    public String nightCode = "";
    public String aqiTag = "";
    public String tip = "";
    public String dayInfo = "";
    public String nightInfo = "";
    public String extraInfo = "";

    public String label = "";
    public String description = "";
    public Bitmap icon;
    /**
     * Drawing positions that are not part of the JSON form.
     */
    public int highX;
    public int highY;
    public int lowX;
    public int lowY;

    @Override
    public String toJson() {
        try {
            // Builds on the superclass text so one object holds both sets of keys; this needs
            // super.toJson to return the text of a JSON object.
            JSONObject json = new JSONObject(super.toJson());
            json.put("dayCode", dayCode);
            json.put("nightCode", nightCode);
            json.put("aqiTag", aqiTag);
            json.put("tip", tip);
            json.put("dayInfo", dayInfo);
            json.put("nightInfo", nightInfo);
            json.put("extraInfo", extraInfo);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the keys of this class are dropped and only the superclass text is
            // returned.
            return super.toJson();
        }
    }

    @Override
    public void parseJson(String json) {
        // The superclass gets the text even when it is null or empty; only the keys read here are
        // skipped in that case.
        super.parseJson(json);
        if (json == null || json.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            dayCode = jsonObject.optString("dayCode");
            nightCode = jsonObject.optString("nightCode");
            aqiTag = jsonObject.optString("aqiTag");
            tip = jsonObject.optString("tip");
            dayInfo = jsonObject.optString("dayInfo");
            nightInfo = jsonObject.optString("nightInfo");
            extraInfo = jsonObject.optString("extraInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
