/*
 * Keeps a horoscope both as fields and as the JSON text they came from. setJsonData stores the
 * text and fills every field from its keys, getJsonData hands the same text back for caching, and
 * getKey names the cache entry by alias. Fields set directly are never written into jsonData, so
 * only data passed to setJsonData survives a cache round trip.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign's horoscope of the day, month and year (status 1: valid), kept as the JSON it was read from so it can
 * be cached and read back by setJsonData.
 */
public class AstroInfo {
    public int status;
    public int financeScore;
    public int loveScore;
    public int overallScore;
    public int workScore;
    public String alias = "";
    public String sign = "";
    public String careerDesc = "";
    public String fortuneDesc = "";
    public String health = "";
    public String loveDesc = "";
    public String luckyColor = "";
    public String luckyDirection = "";
    public String luckyMonth = "";
    public String luckyNumber = "";
    public String matchAstro = "";
    public String monthAdvantage = "";
    public String monthDisadvantage = "";
    public String sourceName = "";
    public String sourceUrl = "";
    public String wealthDesc = "";
    /**
     * Never null: setJsonData maps null to empty text.
     */
    protected String jsonData = "";

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        // Null becomes empty text, which fails to parse below. The fields then keep their previous
        // values while jsonData is cleared.
        this.jsonData = jsonData == null ? "" : jsonData;
        try {
            JSONObject json = new JSONObject(this.jsonData);
            status = json.optInt("status");
            financeScore = json.optInt("financeScore");
            loveScore = json.optInt("loveScore");
            overallScore = json.optInt("overallScore");
            workScore = json.optInt("workScore");
            alias = json.optString("alias");
            sign = json.optString("sign");
            careerDesc = json.optString("careerDesc");
            fortuneDesc = json.optString("fortuneDesc");
            health = json.optString("health");
            loveDesc = json.optString("loveDesc");
            luckyColor = json.optString("luckyColor");
            luckyDirection = json.optString("luckyDirection");
            luckyMonth = json.optString("luckyMonth");
            luckyNumber = json.optString("luckyNumber");
            matchAstro = json.optString("matchAstro");
            monthAdvantage = json.optString("monthAdvantage");
            monthDisadvantage = json.optString("monthDisadvantage");
            sourceName = json.optString("sourceName");
            sourceUrl = json.optString("sourceUrl");
            wealthDesc = json.optString("wealthDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The cache key of this sign's horoscope. */
    public String getKey() {
        // Depends on alias having been filled first, for example by setJsonData: alias "x" gives
        // the key "AstroInfo_x".
        return "AstroInfo_" + alias;
    }
}
