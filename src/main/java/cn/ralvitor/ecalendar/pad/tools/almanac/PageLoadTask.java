/*
 * Fetches one page of the almanac feed for LifeHuangLiFeedActivity and passes the response text to
 * parseFeed. It builds an auth token from the sync manager's access token and device id. It adds
 * app, time, version, user, page and locale parameters plus HttpManager's common ones, then waits
 * for the GET result. The activity's loading flag makes a run return at once while another is
 * marked in progress.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

class PageLoadTask implements Runnable {
    final LifeHuangLiFeedActivity activity;
    final int page;

    PageLoadTask(LifeHuangLiFeedActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // Returns at once when a load is already marked as running.
            if (activity.loading) {
                return;
            }
            activity.loading = true;
            JSONObject jsObj = new JSONObject();
            jsObj.put("acctk", activity.syncManager.getAccessToken());
            jsObj.put("up", "ANDROID");
            jsObj.put("device", activity.syncManager.getDeviceId());
            // toString output is turned into bytes with the platform default charset before
            // ByteUtil encodes it.
            String authToken = ByteUtil.encodeToString(jsObj.toString().getBytes());
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + "";
            // Hashtable rejects null values, so a null uid or token throws NullPointerException,
            // and the catch below turns that into message 3.
            Map<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("local_svc_version", version);
            params.put("auth_token", authToken);
            params.put("uid", activity.syncManager.getUid());
            params.put("page", this.page + "");
            params.put("platform", "ANDROID");
            params.put("locale", "zh_CN");
            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            HttpManager b = HttpManager.getInstance();
            String data = b.get(AppConfig.huangLiFeedUrl, params);
            // loading is cleared only after parseFeed returns, so the next page cannot start while
            // this response is being parsed.
            activity.parseFeed(data, true);
            activity.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
            activity.messageHandler.obtainMessage(3).sendToTarget();
            activity.loading = false;
        }
    }
}
