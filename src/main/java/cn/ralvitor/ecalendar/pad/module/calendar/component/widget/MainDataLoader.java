/*
 * Collects device, account, location and app details into one parameter map, posts it to the main
 * data address, and feeds the response into the card cache. The owner's sp, activity and uiHandler
 * are read from the CalendarCardController passed in. A response with status 1000 is also saved
 * through CacheManager. When the card merge returns true, message 3 goes to the owner's uiHandler.
 * Any exception along the way ends the run with a debug log, and nothing is sent to the handler.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.calendar.cardmodel.CalendarCardModel;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

class MainDataLoader implements Runnable {
    final CalendarCardController owner;

    MainDataLoader(final CalendarCardController calendarCardController) {
        super();
        owner = calendarCardController;
    }

    @Override
    public void run() {
        // Later holds the app version code as text. It stays "" when the DeviceInfo lookup throws,
        // and is then sent as local_svc_version.
        String cacheStringData = "";
        try {
            try {
                // The device id is the MD5 of the IMEI, MAC address and Android id joined into one
                // string, taken over that string's bytes.
                String deviceId = ViewUtils.md5((owner.sp.getImei() + owner.sp.getMacAddress() + owner.sp.getAndroidId()).getBytes());
                // Hashtable throws NullPointerException on a null value. So if any getter below
                // returns null, the whole run falls through to the outer catch, and no request is
                // made.
                Hashtable<String, String> hashMap = new Hashtable<>();
                // lat and lon default to "" when the location JSON lacks them. A null object here
                // would throw and be caught below.
                JSONObject weatherCacheObj = owner.sp.getLocationJson();
                hashMap.put("app_key", "YOUR_APP_KEY");
                hashMap.put("app_ts", System.currentTimeMillis() + "");
                hashMap.put("acctk", SyncPrefs.getInstance(ApplicationManager.applicationContext).getAccessToken());
                hashMap.put("os_version", ViewUtils.getOsVersion() + "");
                hashMap.put("up", "android");
                hashMap.put("auth_token", ViewUtils.getAuthToken());
                hashMap.put("uid", SyncPrefs.getInstance(ApplicationManager.applicationContext).getUserId());
                hashMap.put("device", SyncPrefs.getInstance(ApplicationManager.applicationContext).getDeviceId());
                hashMap.put("lat", weatherCacheObj.optString("lat", ""));
                hashMap.put("lon", weatherCacheObj.optString("lon", ""));
                hashMap.put("platform", "android");
                String cannel = "";

                // Channel and version code share one try. If getChannel throws, both stay "". If
                // only the version lookup throws, the channel is kept.
                try {
                    cannel = DeviceInfo.getChannel(owner.activity);
                    cacheStringData = "" + new DeviceInfo(owner.activity).getVersionCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hashMap.put("local_svc_version", cacheStringData);
                hashMap.put("channel", cannel);
                hashMap.put("devid", deviceId);
                // Calendar mode 1 is sent as "full"; every other value is sent as "half".
                hashMap.put("cal", owner.sp.getCalendarMode() == 1 ? "full" : "half");
                // Builds "1,2," and then removes the last comma, so nc is always sent as "1,2".
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("1");
                stringBuffer.append(",");
                stringBuffer.append("2");
                stringBuffer.append(",");
                if (stringBuffer.length() <= 0) {
                    stringBuffer.append("0");
                } else {
                    stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
                }
                hashMap.put("nc", stringBuffer.toString());
                hashMap.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.applicationContext)));
                hashMap.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.applicationContext)));
                hashMap.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.applicationContext)));
                hashMap.put("root", RootChecker.isRooted() ? String.valueOf(1) : String.valueOf(0));
                hashMap.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));
                // The shared common parameters are added to the same map before posting, so they
                // go out with the fields set above.
                HttpManager.addCommonParams(ApplicationManager.applicationContext, (Map) hashMap);
                String responseData = HttpManager.getInstance().post(AppConfig.MAIN_DATA_URL, hashMap);
                boolean handleResponse = false;

                // A null or empty response skips both the caching and the merge, and
                // handleResponse stays false.
                if (!TextUtils.isEmpty(responseData)) {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Only status 1000 is cached, keyed "MainDataPagerView" with the current time.
                    // Other statuses are not cached but are still passed to the merge below.
                    if (jsonObject.optInt("status") == 1000) {
                        CacheManager.getInstance(owner.activity).save("MainDataPagerView", responseData, System.currentTimeMillis());
                    }

                    handleResponse = CalendarCardModel.applyCardUpdates(CalendarCardCache.getInstance().getJsonData(), responseData, true);
                }

                if (handleResponse) {
                    // Message 3 is the signal to the owner's handler that the card data changed.
                    owner.uiHandler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                // Parse errors, network failures and null values all end up here. They are logged
                // at debug level only.
                Logger.debug(e.getMessage());
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }
}
