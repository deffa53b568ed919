/*
 * Holds the weather cities loaded from the CalendarDatabase weather cache as a list of CityBean,
 * with a parallel list of parsed WeatherInfo at the same positions, and tracks which city is
 * current. getInstance creates one shared instance on first use and recomputes currentIndex from
 * the city id in AppSettings on every call. Removing a city renumbers sort values in the database
 * and updates both settings stores, then posts an EventBus event and a broadcast. Switching
 * changes AppSettings only, and moving changes only the in-memory order until saveSort writes it.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.bus.event.WeatherCityChangedEvent;
import cn.ralvitor.ecalendar.pad.bean.CityBean;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class WeatherCityManager {

    private static WeatherCityManager instance;
    private Context context;
    /**
     * -1 until resolved. getInstance sets it through indexOfCity, which yields a sort value, 0
     * when no city matches and -1 when the list is empty.
     */
    private int currentIndex = -1;
    private AppSettings settings;

    public int selectedIndex = -1;

    /**
     * Filled in cursor order, one bean per cache row. cityInfos keeps the matching WeatherInfo at
     * the same index, so every change must touch both lists.
     */
    private ArrayList<CityBean> cityList = new ArrayList<>();
    private ArrayList<WeatherInfo> cityInfos = new ArrayList<>();

    public ArrayList<Integer> cityIds = new ArrayList<>();

    /**
     * Set to true when loading meets a row flagged as location; nothing shown here sets it back to
     * false.
     */
    public boolean hasLocation = false;

    private WeatherCityManager(Context context) {
        this.context = context;
        settings = AppSettings.getInstance(context);
        loadCities();
    }

    /**
     * The application context is kept so the singleton never holds an activity. Because
     * currentIndex is refreshed on every call, it follows the city id currently stored in
     * settings.
     */
    public static WeatherCityManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherCityManager(context.getApplicationContext());
        }
        instance.currentIndex = instance.indexOfCity(instance.settings.getCityId());
        return instance;
    }

    /**
     * Sets each city's sort to its list position and stores it. For example, a list ordered [B, C,
     * A] gets sorts 0, 1 and 2 in that order.
     */
    private void updateSortIndexes() {
        if (cityList != null && cityList.size() > 0) {
            CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
            for (int i = 0; i < cityList.size(); i++) {
                CityBean bean = cityList.get(i);
                bean.sort = i;
                calendarDatabase.updateWeatherCacheSort(bean.cityId,
                        bean.sort);
            }
        }
    }

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ArrayList<WeatherInfo> getCityInfos() {
        return cityInfos;
    }

    public void saveSort() {
        updateSortIndexes();
    }

    public void broadcastCityChanged(int index, int modifyType) {
        Intent intent = new Intent(
                "cn.ralvitor.ecalendar.pad_ACTION_WEATHERACT_CITYNUMCHANGED");
        intent.putExtra("type", modifyType);
        intent.putExtra("position", index);
        BroadcastUtils.sendBroadcast(context, intent);
    }

    /**
     * Rebuilds both lists from the weather cache. As read below, column 0 is the row id, 1 the
     * city id, 2 the name, 3 the weather data string and 4 the timestamp.
     */
    public void loadCities() {
        if (cityInfos.size() > 0) {
            cityInfos.clear();
        }
        if (cityList.size() > 0) {
            cityList.clear();
        }

        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
        Cursor cursor = calendarDatabase.getAllWeatherCache();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CityBean bean = new CityBean();
                bean.cityName = cursor.getString(2);
                bean.cityId = cursor.getString(1);
                // The city screens read the same name, key and row id as name, cityKey and id.
                bean.name = bean.cityName;
                bean.cityKey = bean.cityId;
                bean.dbId = cursor.getInt(0);
                bean.id = bean.dbId;

                bean.timestamp = cursor.getLong(4);

                // sort and location are looked up by name, and each keeps its default when its
                // column is missing.
                int sortColumnIndex = cursor.getColumnIndex("sort");
                if (sortColumnIndex != -1) {
                    bean.sort = cursor.getInt(sortColumnIndex);
                }
                int locationColumnIndex = cursor.getColumnIndex("location");
                if (locationColumnIndex != -1) {
                    bean.isLocation = (cursor.getInt(locationColumnIndex) == 1);
                }

                // 定位城市保存在第一位
                if (bean.isLocation) {
                    hasLocation = true;
                    bean.position = 0;
                    // localCityName is filled only when the saved location's city2 equals this
                    // row's name; it then takes city1.
                    JSONObject json = AppSettings.getInstance(context)
                            .getLocationJson();
                    if (json != null) {
                        String city = json.optString("city2");

                        if (!TextUtils.isEmpty(city)
                                && city.equals(bean.cityName)) {
                            bean.localCityName = json.optString("city1");
                        }
                    }
                }

                WeatherInfo info = new WeatherInfo();
                info.parseData(cursor.getString(3));

                info.cityName = bean.cityName;
                info.cityId = bean.cityId;
                info.timestamp = bean.timestamp;

                bean.sid = info.sid;

                // The summary fields come from today's forecast entry. If getTodayIndex is at or
                // beyond the size of forecasts, high, low, weather, icon and aqi stay unset.
                int index = info.getTodayIndex();
                if (index < info.forecasts.size()) {
                    DailyWeather dailyWeather = info.forecasts.get(index);
                    boolean isDay = ViewUtils.isDayTime(dailyWeather);

                    bean.high = dailyWeather.high;
                    bean.low = dailyWeather.low;

                    bean.isDay = isDay;

                    // Current conditions take precedence. Otherwise the day or night type and code
                    // of today's forecast are used, chosen by isDay.
                    if (!TextUtils.isEmpty(info.currentWeather)) {
                        bean.weather = info.currentWeather;
                        int dayIndex = WeatherUtils.getIconIndex(info.weatherCode, info.currentWeather, isDay);
                        bean.weatherIcon = WeatherUtils.icons[dayIndex];
                    } else {
                        bean.weather = isDay ? dailyWeather.dayType : dailyWeather.nightType;
                        String iconCode = isDay ? dailyWeather.dayCode : dailyWeather.nightCode;
                        int dayIndex = WeatherUtils.getIconIndex(iconCode, bean.weather, isDay);
                        bean.weatherIcon = WeatherUtils.icons[dayIndex];
                    }

                    // The live AQI level wins when it exists and is non-empty; in every other case
                    // the forecast's aqi is used.
                    if (info.aqi != null) {
                        if (!TextUtils.isEmpty(info.aqi.level)) {
                            bean.aqi = info.aqi.level;
                        } else {
                            bean.aqi = dailyWeather.aqi;
                        }
                    } else {
                        bean.aqi = dailyWeather.aqi;
                    }
                }

                cityInfos.add(info);
                cityList.add(bean);
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * Returns the sort value of the first city whose id equals cityId, not its list position; the
     * two agree once sorts have been renumbered. An unmatched id gives 0, and an empty list gives
     * -1.
     */
    public int indexOfCity(String cityId) {
        if (cityList != null && cityList.size() != 0) {
            int index = 0;
            int count = cityList.size();
            for (int i = 0; i < count; i++) {
                if (cityList.get(i).cityId.equals(cityId)) {
                    index = cityList.get(i).sort;
                    break;
                }
            }
            return index;
        }
        return -1;
    }

    /**
     * Removes the city at index from both lists and rewrites the sorts after it. It then chooses
     * the new current city: removing the current city selects 0, and removing one before it shifts
     * currentIndex down by one. For example, with current 3, removing 1 makes current 2. The
     * chosen city goes to AppSettings and SettingsManager, and a broadcast carries type 0 and the
     * removed position.
     */
    public void removeCity(int index) {
        // With no current city, the removed index counts as current, so the fallback to 0 below
        // applies.
        if (currentIndex == -1)
            currentIndex = index;

        cityList.remove(index);

        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
        // Only positions from index onward shift, so only their sorts are rewritten.
        for (int i = index; i < cityList.size(); i++) {

            cityList.get(i).sort = i;
            calendarDatabase.updateWeatherCacheSort(cityList.get(i).cityId,
                    i);
        }
        cityInfos.remove(index);

        if (index == currentIndex) {
            currentIndex = 0;
        } else if (currentIndex > index) {
            currentIndex = currentIndex - 1;
        }

        CityBean bean = cityList.get(currentIndex);
        settings.setCity(bean.cityName, bean.cityId);

        try {
            settings.setWeatherCode(cityInfos.get(currentIndex).weatherCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeatherCityChangedEvent cityChangedEvent = new WeatherCityChangedEvent();
        cityChangedEvent.changed = true;
        de.greenrobot.event.EventBus.getDefault().post(cityChangedEvent);

        SettingsManager.getInstance(context.getApplicationContext()).setCityId(bean.dbId);

        broadcastCityChanged(index, 0);
    }

    /**
     * currentIndex is assigned before the range check, so an out-of-range index is still recorded
     * while nothing else changes. Settings are written only when the chosen city differs from the
     * stored id. With refresh set, ECalendarFragment.refreshPending is set and an update broadcast
     * is sent first.
     */
    public void switchCity(int index, boolean refresh) {
        currentIndex = index;
        if (index < 0 || index >= cityList.size())
            return;
        CityBean bean = cityList.get(index);

        if (!settings.getCityId().equals(bean.cityId)) {
            if (refresh) {
                ECalendarFragment.refreshPending = true;
                BroadcastUtils.sendBroadcastAction(context,
                        "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
            }

            settings.setCity(bean.cityName, bean.cityId);

            try {
                settings.setWeatherCode(cityInfos.get(index).weatherCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves a city and its weather info together so both lists stay aligned; sort values are not
     * touched, and saveSort persists the new order. For example, moving from 0 to 2 in [A, B, C]
     * first gives [B, C], then [B, C, A].
     */
    public void moveCity(int from, int to) {
        if (cityList == null || cityList.isEmpty())
            return;
        if (from < 0 || from >= cityList.size())
            return;

        CityBean bean = cityList.get(from);
        cityList.remove(from);
        cityList.add(to, bean);
        WeatherInfo info = cityInfos.remove(from);
        cityInfos.add(to, info);
    }
}
