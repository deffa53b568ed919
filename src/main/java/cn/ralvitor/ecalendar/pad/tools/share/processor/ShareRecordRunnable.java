/*
 * Reports a completed share to the server on a background thread and, on success, stores it
 * locally.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.content.pm.PackageManager;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sign.ShareRecordManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

class ShareRecordRunnable implements Runnable {
    final ShareProcessor processor;
    final String channel;

    ShareRecordRunnable(ShareProcessor shareProcessor, String channel) {
        this.processor = shareProcessor;
        this.channel = channel;
    }

    @Override
    public void run() {
        String deviceId;
        if (this.processor.contentUrl == null) {
            // A null URL becomes empty here, so processor.contentUrl is changed for later readers
            // too.
            this.processor.contentUrl = "";
        }
        // The post id is the part after the last slash: "a/b/123" gives "123". With no slash,
        // lastIndexOf is -1 and the whole URL is kept; an empty URL gives an empty id.
        int lastIndexOf = this.processor.contentUrl.lastIndexOf("/");
        String postId = "";
        if (this.processor.contentUrl.length() >= lastIndexOf + 1) {
            postId = this.processor.contentUrl.substring(lastIndexOf + 1);
        }
        // With no activity in the ShareContext, nothing is sent.
        if (this.processor.shareData.activity != null) {
            // The device id is the md5 of IMEI, MAC address and IMSI joined in that order.
            deviceId = ViewUtils.md5((AppSettings.getInstance(this.processor.shareData.activity).getImei() + AppSettings.getInstance(this.processor.shareData.activity).getMacAddress() + AppSettings.getInstance(this.processor.shareData.activity).getImsi()).getBytes());
            // Any exception from the package lookup, JSON or network is printed and dropped; no
            // callback hears of it.
            try {
                PackageManager packageManager = this.processor.shareData.activity.getPackageManager();
                String versionCode = String.valueOf(packageManager.getPackageInfo(this.processor.shareData.activity.getPackageName(), 0).versionCode);
                packageManager.getApplicationInfo(this.processor.shareData.activity.getPackageName(), 128);
                // Hashtable rejects null values, so a null user id or token ends up in the catch
                // below.
                Hashtable<String, String> hashtable = new Hashtable<>();
                hashtable.put("app_key", "YOUR_APP_KEY");
                hashtable.put("app_ts", String.valueOf(System.currentTimeMillis()));
                hashtable.put("devid", deviceId);
                String userId = SyncPrefs.getInstance(this.processor.shareData.activity).getUserId();
                hashtable.put("uid", userId);
                hashtable.put("platform", "android");
                hashtable.put("post_id", postId);
                // The auth token is a JSON holding access token, platform marker and sync device
                // id, passed through ByteUtil.encode.
                JSONObject authJson = new JSONObject();
                authJson.put("acctk", SyncPrefs.getInstance(this.processor.shareData.activity).getAccessToken());
                authJson.put("up", "ANDROID");
                authJson.put("device", SyncPrefs.getInstance(this.processor.shareData.activity).getDeviceId());
                hashtable.put("auth_token", ByteUtil.encode(authJson.toString().getBytes()));
                hashtable.put("channel", this.channel);
                hashtable.put("local_svc_version", versionCode);
                hashtable.put("locale", Locale.getDefault().getLanguage());
                // Signing runs after every parameter is in the map and before the post.
                HttpManager.signParams(ApplicationManager.appContext, (Map) hashtable);
                String result = HttpManager.getInstance().post(ApiConfig.SHARE_RECORD_URL, hashtable);
                // Only status 1000 counts as success. Any other status, including a missing one
                // read as 0, is logged as a failure.
                if (new JSONObject(result).optInt("status") == 1000) {
                    ViewUtils.log("分享成功：" + this.channel + "--->result:" + result);
                    ShareRecordManager recordManager = ShareRecordManager.getInstance(this.processor.shareData.appContext);
                    JSONObject recordJson = new JSONObject();
                    // Every posted parameter is copied into the local record.
                    Enumeration<String> keys = hashtable.keys();
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        recordJson.put(key, hashtable.get(key));
                    }
                    recordManager.addRecord(userId, this.processor.contentUrl, recordJson.toString(), System.currentTimeMillis());
                    recordManager.updateTime(userId, System.currentTimeMillis());
                    return;
                }
                ViewUtils.log("分享失败：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
