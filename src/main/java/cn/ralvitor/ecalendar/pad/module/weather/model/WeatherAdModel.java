/*
 * Supplies the weather page's ads and its saved city list. Ads are fetched from PeacockManager one
 * scene at a time and kept in a single static map that every instance shares. getAd fills that map
 * lazily, loadAds fills it eagerly and clearAdCache drops it, and only the first ad of each scene
 * is kept. reportAdClick stores the clicked ad's id and remind time, and shouldShowAd later
 * compares against that stored pair. loadCityBeans reads cities from the database and deletes any
 * row that has no code.
 */
package cn.ralvitor.ecalendar.pad.module.weather.model;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherAdModel {
    /**
     * Null means not loaded yet, while an empty map means a load ran and found no ads.
     */
    private static HashMap<String, AdDexBean> adCache;
    /**
     * Built from toString, so each instance gets its own tag and cancelRequests cancels only that
     * instance's requests.
     */
    private final String requestTag;

    public WeatherAdModel() {
        requestTag = "request_weather_rain" + this.toString();
    }

    /**
     * Loads only while the map is null. After a load that found nothing, it returns null without
     * loading again until clearAdCache resets the map to null. A scene with no ad also returns
     * null.
     */
    public static AdDexBean getAd(String sceneValue) {
        if (adCache == null) {
            loadAds();
        }
        if (adCache == null || adCache.isEmpty()) {
            return null;
        }
        return adCache.get(sceneValue);
    }

    /**
     * Setting the map to null, rather than only clearing it, makes the next getAd load from
     * Peacock again.
     */
    public static void clearAdCache() {
        if (adCache != null) {
            adCache.clear();
            adCache = null;
        }
    }

    /**
     * Always replaces the cache with a new map and then fills it. Five scenes load in every mode
     * and five more load only outside simple mode, all with show type 70 except weather_banner,
     * which uses 29. The same map that getAd reads is returned, so a caller that changes it
     * changes the cache.
     */
    public static HashMap<String, AdDexBean> loadAds() {
        adCache = new HashMap<>();
        adCache.clear();
        PeacockManager mManager = PeacockManager.getInstance(ApplicationManager.context, AppConfig.PEACOCK_KEY);
        loadAdFromPeacock(mManager, 70, "weather_header_icon");
        loadAdFromPeacock(mManager, 70, "weather_right_icon");
        loadAdFromPeacock(mManager, 70, "weather_right_banner");
        loadAdFromPeacock(mManager, 70, "weather_small_icon_right");
        loadAdFromPeacock(mManager, 70, "weather_small_icon_left");

        // In simple mode the 24-hour, 15-day, sunrise-sunset, banner and rainfall scenes are not
        // loaded, so getAd returns null for them.
        if (!cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache.getInstance().isSimpleMode()) {
            loadAdFromPeacock(mManager, 70, "weather_24_hour");
            loadAdFromPeacock(mManager, 70, "weather_15_day");
            loadAdFromPeacock(mManager, 70, "weather_sunrise_sunset");
            loadAdFromPeacock(mManager, 29, "weather_banner");
            loadAdFromPeacock(mManager, 70, "weather_rainfall");
        }
        return adCache;
    }

    /**
     * Returns an empty list, never null, when the cursor is null, has no rows or the query throws.
     * Rows are read in cursor order, taking column 0 as id, column 1 as code and column 2 as name.
     */
    public ArrayList<CityInfo> loadCityBeans() {
        ArrayList<CityInfo> cityBeans = new ArrayList<>();
        try {
            CalendarDbManager mDb = CalendarDbManager.getInstance(ApplicationManager.context);
            Cursor cursor = mDb.queryCities();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String code = cursor.getString(1);
                    if (!cn.ralvitor.ecalendar.pad.common.util2.StringUtils.isBlank(code)) {
                        CityInfo bean = new CityInfo();
                        bean.name = cursor.getString(2);
                        bean.code = code;
                        bean.id = cursor.getInt(0);
                        // The sort column is looked up by name and may be absent, in which case
                        // sort keeps its default value.
                        int sortIndex = cursor.getColumnIndex("sort");
                        if (sortIndex != -1) {
                            bean.sort = cursor.getInt(sortIndex);
                        }
                        cityBeans.add(bean);
                    } else {
                        // a city without a code is broken, drop it
                        mDb.deleteCity(cursor.getInt(0));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityBeans;
    }

    /**
     * Saves "id,remindTime" under this ad's id, so shouldShowAd returns false for the ad until its
     * remind time changes, and then records a click event through the Peacock SDK. For example, id
     * 12 with redRemindTime 1000 is saved as "12,1000".
     */
    public static void reportAdClick(AdDexBean adDexBean) {
        if (adDexBean == null) {
            return;
        }
        CalendarPreferences.getInstance(ApplicationManager.context).setWeatherRedPointIdAndTime(adDexBean.id, adDexBean.id + "," + adDexBean.redRemindTime);
        ADEventBean evnetBean = new ADEventBean("click", System.currentTimeMillis(), adDexBean.id, 13, adDexBean.callbackData);
        evnetBean.tongji_type = 1;
        evnetBean.tongji_url = "";
        PeacockManager.getInstance(ApplicationManager.context, AppConfig.PEACOCK_KEY).addAdEventUGC(ApplicationManager.context, evnetBean);
    }

    /**
     * Writes into the static adCache, so loadAds must create the map first. A blank JSON or an
     * empty parsed list leaves the scene out of the map, and only index 0 of the parsed list is
     * kept.
     */
    private static void loadAdFromPeacock(PeacockManager mManager, int showType, String sceneValue) {
        String adJson = mManager.getCommonADJSONData(ApplicationManager.context, showType, sceneValue);
        if (!cn.ralvitor.ecalendar.pad.common.util2.StringUtils.isBlank(adJson)) {
            AdParser parser = AdParser.parseAdList(adJson, CalendarPreferences.getInstance(ApplicationManager.context));
            if (parser != null && parser.adList != null && !parser.adList.isEmpty()) {
                adCache.put(sceneValue, parser.adList.get(0));
            }
        }
    }

    /**
     * Returns true only when the current time has reached redRemindTime and the stored pair does
     * not match both this id and this redRemindTime. For example, with "12,1000" stored and an ad
     * of id 12 whose redRemindTime is now 2000, the result is true once the clock passes 2000,
     * because the time no longer matches.
     */
    public static boolean shouldShowAd(AdDexBean adData) {
        if (adData == null) return false;

        // the stored value is "id,remindTime" of the last clicked ad
        boolean hadShowed = false;
        String idAndTimeStr = CalendarPreferences.getInstance(ApplicationManager.context).getWeatherRedPointIdAndTime(adData.id);
        if (!StringUtils.isBlank(idAndTimeStr)) {
            // A stored value with no comma makes idAndTime[1] throw. The exception is caught and
            // hadShowed stays false, so the ad counts as not yet shown.
            try {
                String[] idAndTime = TextUtils.split(idAndTimeStr, ",");
                hadShowed = TextUtils.equals(idAndTime[0], String.valueOf(adData.id)) && TextUtils.equals(idAndTime[1], String.valueOf(adData.redRemindTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (System.currentTimeMillis() >= adData.redRemindTime && !hadShowed) {
            return true;
        }
        return false;
    }

    /**
     * Called from WeatherPresenter.clear and cancels only requests tagged with this instance's
     * requestTag.
     */
    public void cancelRequests() {
        NetRequest.cancelRequest(requestTag, ApplicationManager.context);
    }
}
