/*
 * Fetches calendar data for the owner widget and reports success through the owner's handler. run
 * builds a parameter table from the owner's params, SyncManager account state and device details,
 * adds the shared HTTP parameters, and posts it to CALENDAR_DATA_URL. Every non-empty response is
 * parsed by CalendarDataLoader, and only a parse returning true sends message 3. Empty responses
 * and failed parses end without a message; exceptions are logged.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.api.ApiConstants;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.data.calendar.loader.CalendarDataLoader;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

class LoadCalendarDataTask implements Runnable {
    final CalendarWidget owner;

    LoadCalendarDataTask(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // java.lang.Runnable
    public void run() {
        String serviceVersion = "";
        try {
            // The device id is the md5 of the three id parts from the owner's params, joined in
            // head, middle, tail order.
            String devId = ViewUtils.md5((this.owner.params.getDeviceIdHead() + this.owner.params.getDeviceIdMiddle() + this.owner.params.getDeviceIdTail()).getBytes());
            // Missing lat or lon keys fall back to empty strings below; a null location throws and
            // ends the run through the outer catch.
            JSONObject location = this.owner.params.getLocation();
            Hashtable hashtable = new Hashtable();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("app_ts", "" + System.currentTimeMillis());
            hashtable.put("acctk", SyncManager.getInstance(ApplicationManager.appContext).getAccessToken());
            hashtable.put("os_version", "" + ViewUtils.getOsVersion());
            hashtable.put("up", "android");
            hashtable.put("auth_token", ViewUtils.getAuthToken());
            hashtable.put("uid", SyncManager.getInstance(ApplicationManager.appContext).getUid());
            hashtable.put("device", SyncManager.getInstance(ApplicationManager.appContext).getDevice());
            hashtable.put("lat", location.optString("lat", ""));
            hashtable.put("lon", location.optString("lon", ""));
            hashtable.put("platform", "android");
            String channel = "";
            // Channel and local service version are optional: if a lookup throws, the request
            // still goes out with an empty string for each value not yet set.
            try {
                channel = DeviceUtils.getChannel(this.owner.context);
                serviceVersion = "" + new DeviceUtils(this.owner.context).getLocalServiceVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            hashtable.put("local_svc_version", serviceVersion);
            hashtable.put("channel", channel);
            hashtable.put("devid", devId);
            // Calendar mode 1 is sent as full, and any other value as half.
            hashtable.put("cal", this.owner.params.getCalendarMode() == 1 ? "full" : "half");
            StringBuffer stringBuffer = new StringBuffer();
            // Appends 1,2, and then removes the last comma, so nc is sent as 1,2.
            stringBuffer.append(1);
            stringBuffer.append(",");
            stringBuffer.append(2);
            stringBuffer.append(",");
            if (stringBuffer.length() <= 0) {
                stringBuffer.append(0);
            } else {
                stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
            }
            hashtable.put("nc", stringBuffer.toString());
            hashtable.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.appContext)));
            hashtable.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.appContext)));
            hashtable.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.appContext)));
            hashtable.put("root", RootChecker.isRooted() ? String.valueOf(1) : String.valueOf(0));
            hashtable.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));
            HttpManager.addCommonParams(ApplicationManager.appContext, (Map) hashtable);
            String response = HttpManager.getInstance().post(ApiConstants.CALENDAR_DATA_URL, hashtable);
            boolean z = false;
            if (!TextUtils.isEmpty(response)) {
                // Only status 1000 is cached, under the MainDataPagerView key with the current
                // time; the response is parsed whatever its status.
                if (new JSONObject(response).optInt("status") == 1000) {
                    CacheManager.getInstance(this.owner.context).save("MainDataPagerView", response, System.currentTimeMillis());
                }
                z = CalendarDataLoader.parseData(CalendarCardCache.getInstance().getAccount(), response, true);
            }
            if (!z) {
                return;
            }
        } catch (Exception e2) {
            Logger.logError(e2.getMessage());
            return;
        }
        // Reached only when parsing returned true.
        this.owner.handler.sendEmptyMessage(3);
    }
}
