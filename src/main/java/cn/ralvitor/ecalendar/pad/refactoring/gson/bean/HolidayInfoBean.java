/*
 * Parses the server's holiday answer in one pass. convert2DataBean reads the top-level values,
 * hands each region's array of the holidays and nationalHolidaysBean blocks to readHolidays or
 * readNational, and copies forbidden into a plain array. Anything missing keeps the field's
 * default, so callers get empty lists, empty text or 0 rather than null; only text that is not a
 * JSON object yields null.
 */
package cn.ralvitor.ecalendar.pad.refactoring.gson.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The holiday answer of the server: the version (update), holiday schedules and public holidays per
 * region, the festival and solar-term data as JSON text, and some client settings.
 */
public class HolidayInfoBean {
    public long update;
    /**
     * These start as empty Regions, so a missing block still leaves four empty lists.
     */
    public Regions<HolidayBean> holidays = new Regions<>();
    public Regions<NationalHolidayBean> nationalHolidaysBean = new Regions<>();
    public String festivals = "";
    public String solar_terms = "";
    public String dsp_setting = "";
    public String[] forbidden = new String[0];
    public String crosser = "";
    public int chargeint;
    public int waken_int;

    /** One list per region: mainland, Hong Kong, Taiwan, Macao. */
    public static class Regions<T> {
        public ArrayList<T> cn = new ArrayList<>();
        public ArrayList<T> hk = new ArrayList<>();
        public ArrayList<T> tw = new ArrayList<>();
        public ArrayList<T> ma = new ArrayList<>();
    }

    /**
     * Makes one HolidayBean per element, in array order; a null array (region missing) gives an
     * empty list, and an absent date or status reads as 0.
     */
    private static ArrayList<HolidayBean> readHolidays(JSONArray array) {
        ArrayList<HolidayBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            HolidayBean bean = new HolidayBean();
            bean.date = item.optInt("date");
            bean.status = item.optInt("status");
            list.add(bean);
        }
        return list;
    }

    private static ArrayList<NationalHolidayBean> readNational(JSONArray array) {
        ArrayList<NationalHolidayBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            NationalHolidayBean bean = new NationalHolidayBean();
            // Only the five server fields are filled here; y, m, d, dateStr, weekStr and
            // ifInSameYear keep their defaults.
            bean.date = item.optString("date");
            bean.name = item.optString("name");
            bean.fangjiaStr = item.optString("fangjiaStr");
            bean.tiaoxiuStr = item.optString("tiaoxiuStr");
            bean.totalDays = item.optInt("totalDays");
            list.add(bean);
        }
        return list;
    }

    /** Null when the text is not a JSON object. */
    public static HolidayInfoBean convert2DataBean(String str) {
        try {
            // Throws JSONException for text that is not an object, which the catch turns into a
            // null result.
            JSONObject json = new JSONObject(str);
            HolidayInfoBean bean = new HolidayInfoBean();
            bean.update = json.optLong("update");
            JSONObject holidays = json.optJSONObject("holidays");
            // Each region key is read separately, so a block holding only cn leaves hk, tw and ma
            // empty.
            if (holidays != null) {
                bean.holidays.cn = readHolidays(holidays.optJSONArray("cn"));
                bean.holidays.hk = readHolidays(holidays.optJSONArray("hk"));
                bean.holidays.tw = readHolidays(holidays.optJSONArray("tw"));
                bean.holidays.ma = readHolidays(holidays.optJSONArray("ma"));
            }
            JSONObject national = json.optJSONObject("nationalHolidaysBean");
            if (national != null) {
                bean.nationalHolidaysBean.cn = readNational(national.optJSONArray("cn"));
                bean.nationalHolidaysBean.hk = readNational(national.optJSONArray("hk"));
                bean.nationalHolidaysBean.tw = readNational(national.optJSONArray("tw"));
                bean.nationalHolidaysBean.ma = readNational(national.optJSONArray("ma"));
            }
            bean.festivals = json.optString("festivals");
            bean.solar_terms = json.optString("solar_terms");
            bean.dsp_setting = json.optString("dsp_setting");
            JSONArray forbidden = json.optJSONArray("forbidden");
            // Sized from the array, or 0 when forbidden is absent; in that case the loop body
            // never runs and the null array is never touched. A three-entry array gives three
            // strings.
            bean.forbidden = new String[forbidden == null ? 0 : forbidden.length()];
            for (int i = 0; i < bean.forbidden.length; i++) {
                bean.forbidden[i] = forbidden.optString(i);
            }
            bean.crosser = json.optString("crosser");
            bean.chargeint = json.optInt("chargeint");
            bean.waken_int = json.optInt("waken_int");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
