/*
 * Runs on its own thread and requests post details with an authenticated parameter set. On status
 * 1000 it parses the data object with kind 1 and then sends message 1, and it also sends message
 * 105 if LifeDetailsActivity.dataLoaded is already true, so the result depends on whether
 * LifeDetailsLoadThread got there first. Exceptions and other statuses send nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Hashtable;

import org.json.JSONObject;

class LifeDetailsPostThread extends Thread {

    final LifeDetailsActivity activity;
    final String postId;

    LifeDetailsPostThread(LifeDetailsActivity activity, String postId) {
        super();
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void run() {
        int status = 0;
        try {
            // The access token, platform and device are packed as JSON, and ByteUtil encodes the
            // bytes into auth_token.
            JSONObject js = new JSONObject();
            js.put("acctk", activity.syncManager.getAccessToken());
            js.put("up", "ANDROID");
            js.put("device", activity.syncManager.getDevice());
            String auth_token = ByteUtil.encode(js.toString().getBytes());
            // devid is ViewUtils.md5 of the IMEI, IMSI and MAC address joined in that order; a
            // different order gives a different id.
            String devid = ViewUtils.md5((activity.themeManager.getImei() + activity.themeManager.getImsi() + activity.themeManager.getMacAddress()).getBytes());
            // getPackageInfo can throw NameNotFoundException, which lands in the catch and leaves
            // status at 0.
            int versionCode = activity.appContext.getPackageManager().getPackageInfo(activity.appContext.getPackageName(), 0).versionCode;
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", devid);
            params.put("local_svc_version", versionCode + "");
            params.put("auth_token", auth_token);
            params.put("uid", activity.syncManager.getUid());
            params.put("post_id", postId);
            params.put("locale", "zh_CN");
            params.put("vercode", new DeviceInfo(activity.getApplicationContext()).getVersionCode() + "");

            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            String json = HttpManager.getInstance().post(ApiConfig.postDetailsUrl, params);

            JSONObject obj = new JSONObject(json);
            status = obj.optInt("status", 0);
            ViewUtils.log("details desc=" + obj.optString("desc"));
            if (status == 1000) {
                JSONObject data_obj = obj.optJSONObject("data");
                if (data_obj != null) {
                    activity.parseArticle(1, data_obj.toString());
                }
                Message msg = activity.handler.obtainMessage();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // dataLoaded is read only at this point, so 105 is sent only if the load thread set it to
        // true earlier.
        if (status == 1000 && activity.dataLoaded) {
            activity.handler.sendEmptyMessage(105);
        }
    }
}
