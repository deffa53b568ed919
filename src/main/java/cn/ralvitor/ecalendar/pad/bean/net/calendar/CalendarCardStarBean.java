/*
 * Holds the horoscope shown on the card, filled by optData from the text of the card's data object
 * with org.json. The outer class writes HoroscopeInfo's private fields directly, and views read
 * them back through the getters.
 */
package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import org.json.JSONObject;

/** The horoscope card: today's horoscope of the user's star sign. */
public class CalendarCardStarBean {
    private HoroscopeInfo horoscope_info;

    public HoroscopeInfo getHoroscope_info() {
        return horoscope_info;
    }

    /** Reads "horoscope_info" of the data object; without it getHoroscope_info stays null. */
    public void optData(String data) {
        // Nothing is reset before parsing, so a call whose text is not a JSON object, or that
        // lacks "horoscope_info", keeps the result of an earlier call.
        try {
            JSONObject info = new JSONObject(data).optJSONObject("horoscope_info");
            if (info != null) {
                horoscope_info = new HoroscopeInfo();
                horoscope_info.star_sign = info.optString("star_sign");
                // An absent score reads as 0, and absent texts read as empty strings.
                horoscope_info.index_total = info.optInt("index_total");
                horoscope_info.index_desc = info.optString("index_desc");
                horoscope_info.luck_color = info.optString("luck_color");
                // luck_num is kept as text; optString turns a number sent in the JSON into its
                // string form, such as 7 into "7".
                horoscope_info.luck_num = info.optString("luck_num");
                horoscope_info.match_star_sign_name = info.optString("match_star_sign_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Star sign, total score (0-50), its text, lucky colour and number, and the best match. */
    public static class HoroscopeInfo {
        private String star_sign;
        private int index_total;
        private String index_desc;
        private String luck_color;
        private String luck_num;
        private String match_star_sign_name;

        public String getStar_sign() {
            return star_sign;
        }

        public int getIndex_total() {
            return index_total;
        }

        public String getIndex_desc() {
            return index_desc;
        }

        public String getLuck_color() {
            return luck_color;
        }

        public String getLuck_num() {
            return luck_num;
        }

        public String getMatch_star_sign_name() {
            return match_star_sign_name;
        }
    }
}
