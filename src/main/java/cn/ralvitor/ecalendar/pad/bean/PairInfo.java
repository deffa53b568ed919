package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONObject;

/** The last pair the user matched, as AstroPairActivity saves it: each side's name, sign key and avatar. */
public class PairInfo {
    public String aName = "";
    public String aHoroscope = "";
    public String aAvatar = "";
    public String bName = "";
    public String bHoroscope = "";
    public String bAvatar = "";

    public void parse(JSONObject json) {
        aName = json.optString("aName");
        aHoroscope = json.optString("aHoroscope");
        aAvatar = json.optString("aAvatar");
        bName = json.optString("bName");
        bHoroscope = json.optString("bHoroscope");
        bAvatar = json.optString("bAvatar");
    }
}
