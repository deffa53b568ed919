/*
 * Imports an item shared by key: it posts the key to the share service, turns the returned JSON
 * into an EcalendarTableDataBean according to its type, inserts it into the local calendar
 * database and posts SaveTableDataTask to the caller's handler. loadEventAsync hands the work to
 * the application's background executor, while loadEventData does it synchronously. Notes and
 * records pick up today's weather for the saved city through getWeatherJson, and records are
 * re-encoded by buildFullRecord or buildPeopleRecord. Any failure along the way, from an empty
 * response to an unsupported type, yields null and nothing stored.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CityWeatherBean;
import cn.ralvitor.ecalendar.pad.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.PeopleItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.ReferItem;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDataLoader {

    /**
     * The network request runs on the application's executor. resultHandler gets 10000 when it
     * starts and 10001 with the stored bean, or null (DataLoadTask); on success SaveTableDataTask runs first.
     */
    public void loadEventAsync(Context context, String shareKey, Handler resultHandler) {
        ApplicationManager.getInstance().executeBackground(new DataLoadTask(this, shareKey, resultHandler, context));
    }

    /**
     * Blocks on the HTTP post and the database insert on the calling thread. Returns the stored
     * bean with its new id, or null when the response is empty, the status is not 1000, the
     * payload lacks data, the type is unknown or an excluded alert, parsing fails, or the insert
     * yields -1.
     */
    final EcalendarTableDataBean loadEventData(Context context, String shareKey, Handler resultHandler) {
        // -1 marks that nothing was inserted; only the insert result replaces it, and an insert
        // result of -1 is treated the same way.
        int eid = -1;
        JSONObject json = null;
        String userJson = "";
        Hashtable<String, String> params = new Hashtable<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("share_key", shareKey);
        // The raw Map cast lets HttpManager add its common parameters into this same Hashtable
        // before the request.
        HttpManager.addCommonParams(context, (Map) params);
        // An empty or null response skips parsing, leaving data null and eid at -1.
        String s = HttpManager.getInstance().post(AppConfig.shareUrl, params);
        EcalendarTableDataBean data = null;
        try {
            if (!TextUtils.isEmpty(s)) {
                JSONObject jObject = new JSONObject(s);
                // A response without a status reads as 0 and is treated like any other non-1000
                // status.
                int status = jObject.has("status") ? jObject.getInt("status") : 0;
                if (status == 1000) {
                    Calendar c = Calendar.getInstance();
                    // Calendar field numbers 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH,
                    // HOUR_OF_DAY and MINUTE; the month gets + 1 to match the 1-based months
                    // stored in the bean.
                    int year = c.get(1);
                    int month = c.get(2) + 1;
                    int day = c.get(5);
                    int hour = c.get(11);
                    int minute = c.get(12);
                    data = new EcalendarTableDataBean();
                    data.flag = 5;
                    // When data is absent, the bean built so far is dropped: no insert happens and
                    // the method returns null.
                    json = jObject.optJSONObject("data");
                    if (json != null) {
                        // The event itself arrives as a JSON string inside data.content and is
                        // parsed a second time; a missing content throws JSONException, which ends
                        // the import with null.
                        JSONObject eventJson = new JSONObject(json.getString("content"));
                        data.title = eventJson.optString("title", "");
                        data.note = eventJson.optString("note", "");
                        data.isRing = eventJson.optInt("isRing", 0);
                        data.isNormal = eventJson.optInt("isNormal", 1);
                        // Each missing start or n-prefixed field falls back to the current date
                        // and time read above, so a payload with only a title becomes an item at
                        // the present minute.
                        data.year = eventJson.optInt("syear", year);
                        data.month = eventJson.optInt("smonth", month);
                        data.date = eventJson.optInt("sdate", day);
                        data.hour = eventJson.optInt("shour", hour);
                        data.minute = eventJson.optInt("sminute", minute);
                        data.nyear = eventJson.optInt("nyear", year);
                        data.nmonth = eventJson.optInt("nmonth", month);
                        data.ndate = eventJson.optInt("ndate", day);
                        data.nhour = eventJson.optInt("nhour", hour);
                        data.nminute = eventJson.optInt("nminute", minute);
                        data.advance = eventJson.optInt("advance", 0);
                        data.cycle = eventJson.optInt("cycle", 0);
                        data.cycleWeek = eventJson.optInt("cycleWeek", 0);
                        data.data = eventJson.optString("data", "");
                        data.otherData = eventJson.optString("otherData", "");
                        // Months are stored 1-based but Calendar wants 0-based. For example,
                        // month 3 and date 15 become March 15. Seconds and milliseconds keep
                        // their current values because set() leaves them alone.
                        c.set(data.year, data.month - 1, data.date, data.hour, data.minute);
                        // time is derived from the possibly defaulted fields, while updateTime
                        // records the moment of import.
                        data.time = c.getTimeInMillis();
                        data.updateTime = System.currentTimeMillis();
                        String type = "";
                        int catID = 0;
                        try {
                            // A non-numeric catid such as "abc" makes valueOf throw; the catch
                            // turns it into category 0 instead of aborting the import.
                            catID = Integer.valueOf(json.optString("catid", "0")).intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            catID = 0;
                        }
                        if (json.has("type")) {
                            type = json.getString("type");
                        }
                        if (type.equals("NOTE")) {
                            data.lineType = 1;
                            // Weather is merged into the note's data only when getWeatherJson
                            // finds today's forecast; otherwise the data string is kept as
                            // received.
                            JSONObject mWeatherjson = getWeatherJson(context);
                            if (mWeatherjson != null) {
                                EcalendarTableNoteBook ctdnb = new EcalendarTableNoteBook();
                                ctdnb.parseData(data.data);
                                ctdnb.weather = mWeatherjson.getString("w");
                                ctdnb.highTemp = mWeatherjson.getString("dt");
                                ctdnb.lowTemp = mWeatherjson.getString("nt");
                                ctdnb.city = mWeatherjson.getString("city");
                                data.data = ctdnb.buildData();
                            }
                            // A note is always dated now, with alarm and advance cleared, whatever
                            // times the payload carried.
                            data.isRing = 0;
                            data.year = year;
                            data.month = month;
                            data.date = day;
                            data.hour = hour;
                            data.minute = minute;
                            data.nyear = year;
                            data.nmonth = month;
                            data.ndate = day;
                            data.nhour = hour;
                            data.nminute = minute;
                            data.advance = 0L;
                            // time must be recomputed because it was derived from the shared date;
                            // without this the note would keep the payload's timestamp.
                            c.set(data.year, data.month - 1, data.date, data.hour, data.minute);
                            data.time = c.getTimeInMillis();
                        } else if (type.equals("FESTIVAL")) {
                            data.lineType = 2;
                            data.subCatId = catID;
                        } else if (type.equals("EVENT")) {
                            data.lineType = 8;
                            data.subCatId = 8001;
                            // The shared event payload is rebuilt into the local record format,
                            // including media, people, place, end date and reminders.
                            userJson = buildFullRecord(context, data.data);
                            data.data = userJson;
                        } else if (type.equals("ALERT")) {
                            // Some alert categories are not imported at all
                            switch (catID) {
                                // Category 5001 is kept as lineType 5; every other category except
                                // the three excluded ones is stored as a record whose data keeps
                                // only people, place and weather.
                                case 5001:
                                    data.lineType = 5;
                                    data.subCatId = 5001;
                                    break;
                                case 5002:
                                case 5017:
                                case 5019:
                                    return null;
                                default:
                                    data.lineType = 8;
                                    data.subCatId = 8001;
                                    userJson = buildPeopleRecord(context, data.data);
                                    data.data = userJson;
                                    break;
                            }
                        } else if (type.equals("TODO")) {
                            data.lineType = 4;
                            data.subCatId = catID;
                        } else if (type.equals("REC")) {
                            data.lineType = 8;
                            data.subCatId = catID;
                        } else {
                            return null;
                        }
                        // The insert is the last step in the try block, so any JSONException
                        // leaves eid at -1.
                        eid = (int) CalendarDbManager.getInstance(context).insert(data);
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // eid differs from -1 only after a successful insert, so data is non-null here.
        if (eid != -1) {
            data.id = eid;
            // Posting runs SaveTableDataTask on the thread the handler is bound to.
            resultHandler.post(new SaveTableDataTask(this, context, data));
            return data;
        }
        return null;
    }

    /**
     * Converts the shared event JSON into the serialised record string. Weather comes first, then
     * media, people, place, end date, all-day flag, reference and reminder offsets. Because a
     * single catch wraps everything, an error part-way returns a record holding only the fields
     * parsed before it, and data that is not JSON yields a record with weather alone.
     */
    private String buildFullRecord(Context context, String data) {
        EcalendarTableDataRecordBean recordTableBean = new EcalendarTableDataRecordBean();
        recordTableBean.recordBean = new DataRecordBean();
        try {
            JSONObject weather = getWeatherJson(context);
            if (weather != null) {
                recordTableBean.recordBean.weather = weather.getString("w");
                recordTableBean.recordBean.temph = weather.getString("dt");
                recordTableBean.recordBean.templ = weather.getString("nt");
                recordTableBean.recordBean.city = weather.getString("city");
            }
            JSONObject json2 = new JSONObject(data);
            JSONArray mArray = json2.optJSONArray("medias");
            int length = mArray != null ? mArray.length() : 0;
            for (int i = 0; i < length; i++) {
                JSONObject medisJson = mArray.getJSONObject(i);
                MediaItem item = new MediaItem();
                item.action = medisJson.optString("action", "");
                // Media entries with action D are skipped and never added to the record.
                if (!TextUtils.equals(item.action, "D")) {
                    item.path = medisJson.optString("path", "");
                    item.text = medisJson.optString("text", "");
                    item.size = medisJson.optString("size", "");
                    item.media_id = medisJson.optString("media_id", "");
                    item.type = medisJson.optInt("type", 1);
                    item.name = medisJson.optString("name", "");
                    item.length = medisJson.optInt("length", 0);
                    recordTableBean.recordBean.medias.add(item);
                }
            }
            JSONArray pArray = json2.optJSONArray("peoples");
            int length2 = pArray != null ? pArray.length() : 0;
            for (int i2 = 0; i2 < length2; i2++) {
                JSONObject pJson = pArray.getJSONObject(i2);
                PeopleItem item2 = new PeopleItem();
                item2.name = pJson.optString("name", "");
                item2.icon = pJson.optString("icon", "");
                item2.email = pJson.optString("email", "");
                item2.phone = pJson.optString("phone", "");
                try {
                    item2.uid = pJson.optLong("uid", 0L);
                } catch (Exception e) {
                }
                recordTableBean.recordBean.peoples.add(item2);
            }
            JSONObject json3 = json2.optJSONObject("place");
            if (json3 != null) {
                recordTableBean.recordBean.place.x = json3.optString("x", "");
                recordTableBean.recordBean.place.y = json3.optString("y", "");
                recordTableBean.recordBean.place.name = json3.optString("name", "");
                recordTableBean.recordBean.place.address = json3.optString("address", "");
                recordTableBean.recordBean.place.mapPicPath = json3.optString("mapPicPath", "");
            }
            JSONObject json4 = json2.optJSONObject("nDate");
            if (json4 != null) {
                int nYear = json4.optInt("year", 0);
                int nMonth = json4.optInt("month", 0);
                int nDate = json4.optInt("date", 0);
                int nHour = json4.optInt("hour", 0);
                int nMinute = json4.optInt("minute", 0);
                // The end date is set only when year, month and date are all non-zero; hour and
                // minute default to 0, so a block holding just month 6 and date 10 with no year is
                // ignored.
                if (nDate != 0 && nMonth != 0 && nYear != 0) {
                    Calendar c = Calendar.getInstance();
                    c.set(nYear, nMonth - 1, nDate, nHour, nMinute);
                    recordTableBean.recordBean.end_date = c.getTimeInMillis();
                }
            }
            // A missing isAllDayTask reads as 0.
            recordTableBean.recordBean.is_allday = json2.optInt("isAllDayTask", 0);
            JSONObject json5 = json2.optJSONObject("refer");
            if (json5 != null) {
                recordTableBean.recordBean.refer = new ReferItem();
                recordTableBean.recordBean.refer.ref_type = json5.optString("ref_type", "");
                recordTableBean.recordBean.refer.ref_user_id = json5.optString("ref_user_id", "");
                recordTableBean.recordBean.refer.ref_data_id = json5.optString("ref_data_id", "");
            }
            JSONArray aArray = json2.optJSONArray("advances");
            int length3 = aArray != null ? aArray.length() : 0;
            // advances is only replaced when the array has at least one value; otherwise the
            // record keeps whatever DataRecordBean holds by default.
            if (length3 > 0) {
                recordTableBean.recordBean.advances = new long[length3];
                for (int i3 = 0; i3 < length3; i3++) {
                    recordTableBean.recordBean.advances[i3] = aArray.getLong(i3);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return recordTableBean.getRecordDataStr();
    }

    /**
     * Like buildFullRecord but for alert items: only weather, people and place are carried over,
     * while media, dates, reference and reminders in the payload are ignored.
     */
    private String buildPeopleRecord(Context context, String data) {
        EcalendarTableDataRecordBean recordTableBean = new EcalendarTableDataRecordBean();
        recordTableBean.recordBean = new DataRecordBean();
        try {
            JSONObject weather = getWeatherJson(context);
            if (weather != null) {
                recordTableBean.recordBean.weather = weather.getString("w");
                recordTableBean.recordBean.temph = weather.getString("dt");
                recordTableBean.recordBean.templ = weather.getString("nt");
                recordTableBean.recordBean.city = weather.getString("city");
            }
            JSONObject json2 = new JSONObject(data);
            JSONArray pArray = json2.optJSONArray("peoples");
            int length2 = pArray != null ? pArray.length() : 0;
            for (int i2 = 0; i2 < length2; i2++) {
                JSONObject pJson = pArray.getJSONObject(i2);
                PeopleItem item2 = new PeopleItem();
                item2.name = pJson.optString("name", "");
                item2.icon = pJson.optString("icon", "");
                item2.email = pJson.optString("email", "");
                item2.phone = pJson.optString("phone", "");
                try {
                    item2.uid = pJson.optLong("uid", 0L);
                } catch (Exception e) {
                }
                recordTableBean.recordBean.peoples.add(item2);
            }
            JSONObject json3 = json2.optJSONObject("place");
            if (json3 != null) {
                recordTableBean.recordBean.place.x = json3.optString("x", "");
                recordTableBean.recordBean.place.y = json3.optString("y", "");
                recordTableBean.recordBean.place.name = json3.optString("name", "");
                recordTableBean.recordBean.place.address = json3.optString("address", "");
                recordTableBean.recordBean.place.mapPicPath = json3.optString("mapPicPath", "");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return recordTableBean.getRecordDataStr();
    }

    /**
     * Builds a small JSON of today's weather for the saved city, with keys w, dt, nt, fx, fl and
     * city, plus nowt only in daytime. Returns null when no weather is available for the city key,
     * when no forecast entry matches today, or when any exception occurs.
     */
    private JSONObject getWeatherJson(Context mContext) {
        JSONObject weatherJson = null;
        try {
            AppSettings mSettings = AppSettings.getInstance(mContext);
            String mCityKey = mSettings.getCityKey();
            // The city name, not the key, is what ends up in the city field; the key is only used
            // for the lookup.
            String oldCityKey = mSettings.getCityName();
            CityWeatherBean currentWhetherBean = WeatherFetcher.getWeather(mContext, mCityKey);
            if (currentWhetherBean == null) {
                return null;
            }
            int i = 0;
            Calendar calendar = Calendar.getInstance();
            int cutDay = calendar.get(5);
            int cutTime = calendar.get(11);
            // Find the forecast entry of today
            String val = cutDay + "日";
            // Matching is by prefix, so on day 5 the entry must start with 5日; an entry starting
            // 15日 does not match because startsWith compares from the first character.
            while (i < currentWhetherBean.forecastList.size() && !currentWhetherBean.forecastList.get(i).date.startsWith(val)) {
                i++;
            }
            if (i < currentWhetherBean.forecastList.size()) {
                DayWeatherBean localWeather = currentWhetherBean.forecastList.get(i);
                // ViewUtils.isDayTime selects between the forecast's day and night type, wind and
                // wind level; high and low temperatures are used in both branches.
                if (ViewUtils.isDayTime(localWeather)) {
                    weatherJson = new JSONObject();
                    weatherJson.put("w", localWeather.dayType);
                    // Both temperature unit spellings are stripped, so a value of 28°C or 28℃ is
                    // stored as 28.
                    weatherJson.put("dt", localWeather.high.replace("°C", "").replace("℃", ""));
                    weatherJson.put("nt", localWeather.low.replace("°C", "").replace("℃", ""));
                    weatherJson.put("fx", localWeather.dayWind);
                    weatherJson.put("fl", localWeather.dayWindLevel);
                    weatherJson.put("nowt", currentWhetherBean.nowTemp);
                    weatherJson.put("city", oldCityKey);
                } else {
                    weatherJson = new JSONObject();
                    weatherJson.put("w", localWeather.nightType);
                    weatherJson.put("dt", localWeather.high.replace("°C", "").replace("℃", ""));
                    weatherJson.put("nt", localWeather.low.replace("°C", "").replace("℃", ""));
                    weatherJson.put("fx", localWeather.nightWind);
                    weatherJson.put("fl", localWeather.nightWindLevel);
                    weatherJson.put("city", oldCityKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherJson;
    }
}
