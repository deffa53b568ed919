/*
 * Background thread that requests one post's details and reports the outcome to the activity's
 * handler. It builds an auth token and a device id, signs the parameter table and posts it to the
 * detail endpoint. On status 1000 it hands the data object to parseArticleJson before signalling.
 * The handler gets message 9 for status 4010, message 1 or 105 on success depending on mode, and
 * message 11 for anything else.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONObject;

class FetchDetailsThread extends Thread {
    final LifeDetailsActivity activity;
    final String postId;
    final int mode;

    FetchDetailsThread(LifeDetailsActivity lifeDetailsActivity, String str, int i) {
        this.activity = lifeDetailsActivity;
        this.postId = str;
        this.mode = i;
    }

    @Override
    public void run() {
        // Starts at 0, so a failure before the status is read, such as a network or JSON
        // exception, ends in the fallback message 11.
        int i = 0;
        try {
            JSONObject params = new JSONObject();
            params.put("acctk", this.activity.syncManager.getAccessToken());
            params.put("up", "ANDROID");
            params.put("device", this.activity.syncManager.getDeviceId());
            // The auth token is the encoded JSON of the access token, the platform and the device
            // id, not the raw token.
            String authToken = ByteUtil.encode(params.toString().getBytes());
            // The device id is the MD5 of IMEI, IMSI and MAC address joined in that order.
            String devId = ViewUtils.md5((this.activity.themeManager.getImei() + this.activity.themeManager.getImsi() + this.activity.themeManager.getMacAddress()).getBytes());
            String versionCode = "" + this.activity.appContext.getPackageManager().getPackageInfo(this.activity.appContext.getPackageName(), 0).versionCode;
            Hashtable hashtable = new Hashtable();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("app_ts", "" + System.currentTimeMillis());
            hashtable.put("devid", devId);
            hashtable.put("local_svc_version", versionCode);
            hashtable.put("auth_token", authToken);
            hashtable.put("uid", this.activity.syncManager.getUserId());
            hashtable.put("post_id", this.postId);
            hashtable.put("locale", "zh_CN");
            hashtable.put("vercode", "" + new DeviceInfo(this.activity.getApplicationContext()).getVersionCode());
            HttpManager.signParams(ApplicationManager.appContext, hashtable);
            String response = HttpManager.getInstance().post(AppConfig.POST_DETAIL_URL, hashtable);
            JSONObject result = new JSONObject(response);
            i = result.optInt("status", 0);
            ViewUtils.log("details desc=" + result.optString("desc"));
            if (i == 1000) {
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    // Parsing runs here on the worker thread before any message is sent, so the
                    // handler already sees the parsed article. An exception thrown in parsing
                    // still leaves the status at 1000, so the success message is sent.
                    this.activity.parseArticleJson(data.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (i == 4010) {
            Message message = this.activity.handler.obtainMessage();
            message.what = 9;
            this.activity.handler.sendMessage(message);
        } else if (i == 1000) {
            if (this.mode == 0) {
                Message message = this.activity.handler.obtainMessage();
                message.what = 1;
                this.activity.handler.sendMessage(message);
                return;
            }
            this.activity.handler.sendEmptyMessage(105);
        } else {
            this.activity.handler.sendEmptyMessage(11);
        }
    }
}
