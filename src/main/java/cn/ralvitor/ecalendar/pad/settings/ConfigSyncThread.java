/*
 * Runs on a background thread and posts the device id, access token and common parameters to the
 * user-config URL. It applies the returned settings only when the reply has status 1000 and a
 * data.config object. It can set the calendar theme, the huangli setting, the period settings and
 * the UGC tab order. When the theme changed, it copies the new colors into AppConfig, clears the
 * cached background and posts PostSyncEventsRunnable to the host's handler. It then marks profile
 * sync as locally ready, records the version code and sends two broadcast actions named for the
 * widget. A JSONException ends the run silently.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.event.PeriodChangedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.mc.PeriodAlarmHelper;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the server-side user config and applies theme, almanac, period and tab settings locally.
 */
class ConfigSyncThread extends Thread {
    /**
     * Supplies resolveThemeSkin and the handler that receives post-sync work.
     */
    final SettingsHost host;

    ConfigSyncThread(SettingsHost settingsHost) {
        host = settingsHost;
    }

    @Override public void run() {
        super.run();
        CalendarPreferences calendarPrefs = CalendarPreferences.getInstance(ApplicationManager.context);
        SyncPrefs syncPrefs = SyncPrefs.getInstance(ApplicationManager.context);
        AppSettings appSettings = AppSettings.getInstance(ApplicationManager.context);
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("up", "ANDROID");
            String deviceId = syncPrefs.getDeviceId();
            params.put("device", deviceId);
            String acctk = syncPrefs.getAccessToken();
            params.put("acctk", acctk);
            boolean changedSkin = false;
            // Adds the shared request parameters to the same table after up, device and acctk have
            // been set.
            HttpManager.addCommonParams(ApplicationManager.context, params);
            String response = HttpManager.getInstance().post(cn.ralvitor.ecalendar.pad.common.config.AppConfig.USER_CONFIG_URL, params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);
                // optInt gives 0 when status is missing, so a reply without it is treated as a
                // failure and nothing is applied.
                int status = obj.optInt("status");
                if (status == 1000) {
                    JSONObject dataJO = obj.optJSONObject("data");
                    if (dataJO != null) {
                        JSONObject configsJO = dataJO.optJSONObject("config");
                        if (configsJO != null) {
                            //日历主题设置
                            if (!appSettings.getVersionTag().startsWith("bg_skin_") && configsJO.has("calendar_theme")) {
                                JSONObject themeJO = configsJO.optJSONObject("calendar_theme");
                                if (themeJO == null) {
                                } else {
                                    String text = themeJO.optString("text");
                                    String icon = themeJO.optString("icon");
                                    String point = themeJO.optString("point", "");
                                    // The host maps the text and icon colors to a skin name, and
                                    // only a non-empty name starting with bg_ is applied.
                                    String calendar_theme = host.resolveThemeSkin(ApplicationManager.context, text, icon);
                                    if (!TextUtils.isEmpty(calendar_theme) && calendar_theme.startsWith("bg_")) {
                                        appSettings.setVersionTag(calendar_theme);
                                        appSettings.setSecondaryTertiaryColors(text, icon);
                                        // The paired colors get an empty first value and the
                                        // server's point value second. It falls back to an empty
                                        // string when point is absent.
                                        appSettings.setPairedColors("", point);
                                        changedSkin = true;
                                    }
                                }
                            }
                            //黄历
                            if (configsJO.has("huangli")) {
                                // An empty huangli value leaves the stored setting untouched.
                                String huangli = configsJO.optString("huangli");
                                if (!TextUtils.isEmpty(huangli)) {
                                    calendarPrefs.setHuangliConfig(huangli);
                                }
                            }
                            //月经设置
                            if (configsJO.has("period")) {
                                JSONObject periods = configsJO.optJSONObject("period");
                                // Period settings need a non-empty ldate. Without one, the stored
                                // period config is kept as it is.
                                if (periods != null && !TextUtils.isEmpty(periods.optString("ldate"))) {
                                    int[] ldate = ViewUtils.parseDate(periods.optString("ldate"));
                                    // parseDate must yield at least year, month and day, or the
                                    // period block is skipped.
                                    if (ldate != null && ldate.length >= 3) {
                                        JSONObject data = new JSONObject();
                                        // The cycle is clamped to [minCycle, maxCycle] and
                                        // stored as an offset from minCycle, so minCycle + 5 is
                                        // stored as 5.
                                        int circle = periods.optInt("circle", PeriodAlarmHelper.defaultCycle);
                                        if (circle > PeriodAlarmHelper.maxCycle) {
                                            circle = PeriodAlarmHelper.maxCycle;
                                        } else if (circle < PeriodAlarmHelper.minCycle) {
                                            circle = PeriodAlarmHelper.minCycle;
                                        }
                                        data.put("cycle", circle - PeriodAlarmHelper.minCycle);
                                        // The period length is clamped and offset the same way,
                                        // against minPeriod and the last entry of the period picker.
                                        int ldays = periods.optInt("ldays", PeriodAlarmHelper.defaultPeriod);
                                        // The upper bound comes from the period picker's string
                                        // array. For example, a minPeriod of 3 with 8 entries
                                        // gives 3 + 8 - 1 = 10.
                                        int maxPeriod = PeriodAlarmHelper.minPeriod
                                                + ApplicationManager.context.getResources().getStringArray(R.array.mc_b).length - 1;
                                        if (ldays > maxPeriod) {
                                            ldays = maxPeriod;
                                        } else if (ldays < PeriodAlarmHelper.minPeriod) {
                                            ldays = PeriodAlarmHelper.minPeriod;
                                        }
                                        data.put("period", ldays - PeriodAlarmHelper.minPeriod);
                                        Calendar c = Calendar.getInstance();
                                        // ldate holds a 1-based month and Calendar takes a 0-based
                                        // one, so parsed month 3 becomes month 2. The time of day
                                        // is set to midnight.
                                        c.set(ldate[0], ldate[1] - 1, ldate[2], 0, 0, 0);
                                        c.set(Calendar.MILLISECOND, 0);
                                        // Stores the last period start as epoch milliseconds in
                                        // the device's default time zone.
                                        data.put("lastDate", c.getTimeInMillis());
                                        // Compares the serialized JSON text, so PeriodChangedEvent
                                        // is posted and the config saved only when the text
                                        // differs.
                                        if (!appSettings.getPeriodConfig().equals(data.toString())) {
                                            appSettings.setPeriodConfig(data.toString());
                                            de.greenrobot.event.EventBus.getDefault().post(new PeriodChangedEvent());
                                        }
                                    }
                                }
                            }
                            if (configsJO.has("ugc_tab_order")) {
                                // Stored as received, even when the value is empty.
                                calendarPrefs.putString("ugc_tab_order", configsJO.optString("ugc_tab_order"));
                            }
                            if (changedSkin) {
                                //皮肤更改，更新配置、图片等
                                AppConfig.themeColor = appSettings.getSecondaryColor();
                                AppConfig.themeTextColor = appSettings.getTertiaryColor();
                                AppConfig.themeBgColor = appSettings.getSecondaryColor();
                                AppConfig.themeTitleColor = appSettings.getPrimaryColor();
                                ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
                                MainActivity.needRefresh = true;
                                // The follow-up runnable is posted to the host's handler and runs
                                // on that handler's thread, not on this one.
                                host.handler.post(new PostSyncEventsRunnable(this));
                            }
                            // Reached whenever a config object is present, whether or not any of
                            // its keys were applied.
                            ProfileSyncManager.getInstance().setLocalReady(1);
                            // The version code is kept as a decimal string and written only when
                            // it differs from the stored one.
                            String ver = "" + ViewUtils.getVersionCode(ApplicationManager.context);
                            if (!appSettings.getPreviousVersion().equals(ver)) {
                                appSettings.setPreviousVersion(ver);
                            }
                            BroadcastUtils.sendBroadcast(ApplicationManager.context,
                                    "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
                            BroadcastUtils.sendBroadcast(ApplicationManager.context,
                                    "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
