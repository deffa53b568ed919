/*
 * Sends an action for the current post to the server and, when the server reports success,
 * notifies the owning LifeDetailsActivity through its handler. run builds a parameter table from
 * the activity's sync manager, a PeacockManager device identity and the package version, and posts
 * it to ApiConfig.lifeActionUrl. It sends message 13 only when the reply's status is 1000. Nothing
 * is returned to the caller, and failures end without any message.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONObject;

import cn.psea.sdk.PeacockManager;

class LifeActionRunnable implements Runnable {

    final LifeDetailsActivity activity;

    LifeActionRunnable(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        org.json.JSONObject obj = new JSONObject();
        try {
            obj.put("acctk", activity.syncManager.getAccessToken());
            obj.put("up", "ANDROID");
            obj.put("device", activity.syncManager.getDeviceInfo());
            // auth_token is the JSON of the access token, platform and device info, turned into
            // bytes and passed through ByteUtil.encrypt.
            String auth_token = ByteUtil.encrypt(obj.toString().getBytes());
            PeacockManager peacockManager = PeacockManager.getInstance(activity.appContext, AppConfig.peacockKey);
            // devId is ViewUtils.md5 of the IMEI, Android id and MAC joined in that order; a null
            // part becomes the text null in the join.
            String devId = ViewUtils.md5((peacockManager.getImei() + peacockManager.getAndroidId() + peacockManager.getMac()).getBytes());
            // getPackageInfo can throw for an unknown package name, and the catch below then drops
            // the whole request.
            String local_svc_version = "" + activity.appContext.getPackageManager().getPackageInfo(activity.appContext.getPackageName(), 0).versionCode;
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("app_ts", System.currentTimeMillis() + "");
            hashtable.put("devid", devId);
            hashtable.put("local_svc_version", local_svc_version);
            hashtable.put("auth_token", auth_token);
            hashtable.put("uid", activity.syncManager.getUserId());
            hashtable.put("post_id", activity.threadId);
            hashtable.put("locale", "zh_CN");
            hashtable.put("vercode", "" + new DeviceInfo(activity.appContext.getApplicationContext()).getVersionCode());
            // Common parameters are added only after all request-specific keys are in the table.
            HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);

            String response = HttpManager.getInstance().post(ApiConfig.lifeActionUrl, hashtable);

            // An empty or null response is ignored, so the activity gets no message.
            if (!TextUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                if (result.optInt("status") == 1000) {
                    activity.handler.obtainMessage(13).sendToTarget();
                }
            }
        } catch (Exception e) {
            // Any exception, whether from building parameters, the network call or parsing the
            // reply, is printed and no message is sent.
            e.printStackTrace();
        }
    }
}
