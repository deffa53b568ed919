/*
 * Loads almanac lists and popup data, and keeps the calendar mode and the day_yi text in
 * SettingsManager. loadAlmanac resolves an index, first from the given setting, then from the
 * stored astro setting, and finally from today's month and day. It then serves a cached list from
 * the current month or requests a fresh one. Cached and fresh results both go to
 * ApplicationManager.onAlmanacLoaded before the caller's callback. requestPopInfo is the only
 * instance method.
 */
package cn.ralvitor.ecalendar.pad.request;

import cn.ralvitor.ecalendar.pad.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.MinePopBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.DataCache;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.config.ApiConstants;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;

import base.util.log.Logger;

/**
 * 加载其余相关数据
 */
public class AlmanacLoader {
    /**
     * Returns 1 when no mode has been saved.
     */
    public static int getCalendarMode() {
        return SettingsManager.getInstance(ApplicationManager.appContext).getInt("calendar_mode", 1);
    }

    public static String getDayYi() {
        return SettingsManager.getInstance(ApplicationManager.appContext).getString("day_yi", "嫁娶");
    }

    public static void setDayYi(String setting) {
        SettingsManager.getInstance(ApplicationManager.appContext).putString("day_yi", setting);
    }

    public static void setCalendarMode(int mode) {
        SettingsManager.getInstance(ApplicationManager.appContext).putInt("calendar_mode", mode);
    }

    /**
     * 加载月份的农历
     */
    public static void loadAlmanac(String setting, AlmanacCallback callback, boolean forceRefresh) {
        // Reuses this Gson instance to read the cache and, through AlmanacListCallback, to write
        // it.
        Gson gson = new Gson();

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The string should be year, month and day run together. The cache check below only trusts
        // it if it is 8 characters long.
        String nowDate = nowYear + ViewUtils.formatTwoDigits(nowMonth) + ViewUtils.formatTwoDigits(nowDay);

        int dayTime = getAstroIndex(setting, nowMonth, nowDay);
        // -1 only comes from an exception inside getAstroIndex. The caller then gets onNoData and
        // no request is made.
        if (dayTime == -1) {
            if (callback != null) {
                callback.onNoData();
            }
            return;
        }

        // This key matches the one AlmanacListCallback writes, so a list fetched earlier for the
        // same index is found here.
        String cacheJson = DataCache.getInstance(ApplicationManager.appContext).getJson(86400000 + dayTime);
        if (!StringUtils.isEmpty(cacheJson)) {
            AlmanacListBean cacheBean = gson.fromJson(cacheJson, AlmanacListBean.class);
            if (cacheBean != null && cacheBean.data != null && !cacheBean.data.isEmpty()) {
                String jsonDate = cacheBean.data.get(0).date;
                // The cache counts only when the first entry's date and today share their first
                // six characters, which is year and month. A list from an earlier month falls
                // through to the network. forceRefresh does not skip this path and is only passed
                // on.
                if (!StringUtils.isEmpty(jsonDate) && jsonDate.length() == 8 && !StringUtils.isEmpty(nowDate) && nowDate.length() == 8 && StringUtils.isEqual(jsonDate.substring(0, 6), nowDate.substring(0, 6))) {
                    ApplicationManager.getInstance().onAlmanacLoaded(cacheBean, forceRefresh);
                    if (callback != null) {
                        callback.onLoaded(cacheBean);
                    }
                    return;
                }
            }
        }

        // dayTime is used directly as an index into the astro_key array. The entry at that index
        // is sent as the type parameter.
        String[] values = ApplicationManager.appContext.getResources().getStringArray(R.array.astro_key);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", values[dayTime]);
        ApiClient.request("get_almanac_list", ApplicationManager.appContext, ApiConstants.ALMANAC_LIST_URL, map, AlmanacListBean.class, new AlmanacListCallback(forceRefresh, dayTime, gson, callback));
    }

    /**
     * Returns the parsed setting when it is numeric. For a setting of "3" it returns 3. An empty
     * or non-numeric setting falls back to the index computed from today's month and day. The
     * value parsed from a setting is returned without a range check.
     */
    private static int getAstroIndex(String setting, int nowMonth, int nowDay) {
        try {
            if (StringUtils.isEmpty(setting)) {
                // An empty argument is replaced by the setting stored in DataCache before parsing.
                setting = DataCache.getInstance(ApplicationManager.appContext).getAstroSetting();
            }

            int dayTime;
            if (!StringUtils.isEmpty(setting)) {
                try {
                    dayTime = Integer.parseInt(setting);
                } catch (Exception e) {
                    dayTime = ViewUtils.getAstroIndex(nowMonth, nowDay);
                }
            } else {
                dayTime = ViewUtils.getAstroIndex(nowMonth, nowDay);
            }

            return dayTime;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return -1;
        }
    }

    /**
     * Exactly one of these methods is called for each completed loadAlmanac call. onNoData covers
     * a bad index, an empty reply and a network error.
     */
    public interface AlmanacCallback {
        void onNoData();
        void onLoaded(AlmanacListBean listBean);
    }



    /**
     * 获取弹窗信息
     */
    private final String requestTag = "request_pop_info" + toString();

    /**
     * The map filled by HttpManager.addCommonParams is passed to ApiClient.request in the same
     * argument slot as the type map in loadAlmanac. The tag includes this instance's toString(),
     * which separates it from other loaders' tags.
     */
    public void requestPopInfo(DataCallbacks.DataCallback callback) {
        HashMap<String, String> headers = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.appContext, headers);
        ApiClient.request(requestTag, ApplicationManager.appContext, ApiConstants.BASE_URL + "/popup", headers, MinePopBean.class, new MinePopCallback(this, callback));
    }

}
