/*
 * Runs off the main thread to fetch the main data page from the server. It gathers device,
 * account, location and network values into a form, then posts the form through HttpManager. A
 * successful response is cached under the key that CachedDataLoader reads, then parsed into cards.
 * When parsing succeeds, message 3 is sent to the host handler. Any exception or failed parse ends
 * the task with no message.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.api.ApiConstants;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/** 请求主数据的 Runnable，请求成功后缓存并解析数据 */
class MainDataRequest implements Runnable {
    final MainDataPager host;

    MainDataRequest(MainDataPager host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            // Hashtable rejects null values, so if any getter below returns null, put throws
            // NullPointerException; the outer catch then ends the task without sending a request.
            Hashtable<String, String> ht = new Hashtable();

            String localSVCVersion = "";
            String channel = "";

            String uuId = host.configManager.getImei() + host.configManager.getMacAddress() + host.configManager.getAndroidId();
            // The device id is the MD5 of IMEI, MAC address and Android id joined in that order,
            // so it stays the same while those three values do.
            String devid = ViewUtils.md5(uuId.getBytes());

            JSONObject loc = host.configManager.getAddressJson();

            ht.put("app_key", "YOUR_APP_KEY");
            ht.put("app_ts", "" + System.currentTimeMillis());
            ht.put("acctk", host.syncManager.getAccessToken());
            ht.put("os_version", "" + ViewUtils.getOsVersion());
            ht.put("up", "android");
            ht.put("auth_token", ViewUtils.getAuthToken());
            ht.put("uid", host.syncManager.getUid());
            ht.put("device", host.syncManager.getDevice());
            ht.put("lat", loc.optString("lat", ""));
            ht.put("lon", loc.optString("lon", ""));
            ht.put("platform", "android");

            // Channel and version lookups sit in their own try, so a failure here only leaves
            // those two fields as empty strings instead of aborting the request.
            try {
                channel = DeviceInfo.getChannel(host.activity);
                DeviceInfo networkHandler = new DeviceInfo(host.activity);
                localSVCVersion = "" + networkHandler.getVersionCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ht.put("local_svc_version", localSVCVersion);
            ht.put("channel", channel);
            ht.put("devid", devid);
            ht.put("cal", host.configManager.getCalendarMode() == 1 ? "full" : "half");

            // The buffer becomes "1,2," and the else branch then deletes the last comma, so nc is
            // sent as "1,2".
            StringBuffer sbNc = new StringBuffer();
            sbNc.append("1");
            sbNc.append(",");
            sbNc.append("2");
            sbNc.append(",");

            if (sbNc.length() <= 0) {
                sbNc.append("0");
            } else {
                int i = sbNc.lastIndexOf(",");
                sbNc.deleteCharAt(i);
            }
            ht.put("nc", sbNc.toString());

            ht.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.appContext)));
            ht.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.appContext)));
            ht.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.appContext)));
            ht.put("root", RootChecker.isRooted() ? String.valueOf(1) : String.valueOf(0));
            ht.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));

            HttpManager.addCommonParams(ApplicationManager.appContext, ht);

            String retStr = HttpManager.getInstance().post(ApiConstants.MAIN_DATA_URL, ht);

            boolean parsed = false;
            if (!TextUtils.isEmpty(retStr)) {
                JSONObject object = new JSONObject(retStr);
                // Only a response with status 1000 replaces the cached copy, but every non-empty
                // response is still handed to parseCardJson; invalid JSON throws here and skips
                // both steps.
                if (object.optInt("status") == 1000) {
                    CacheManager.getInstance(host.activity).save("MainDataPagerView", retStr, System
                            .currentTimeMillis());
                }
                parsed = MainDataPager.parseCardJson(host, retStr, true);
            }
            // A parse that reports false sends no message, so message 3 only follows a successful
            // parse.
            if (!parsed) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        host.messageHandler.sendEmptyMessage(3);
    }
}
