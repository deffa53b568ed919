/*
 * Fetches the user's stats from the server on a worker thread and parses them into the activity's
 * ugcStats. It answers through the handler with 4005 when the reply has status 1000 and with 4006
 * for every kind of failure.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.UgcStats;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Hashtable;
import java.util.Map;

class FetchUserInfoThread extends Thread {
    final UserInfoSettingsActivity activity;

    FetchUserInfoThread(UserInfoSettingsActivity userInfoSettingsActivity) {
        this.activity = userInfoSettingsActivity;
    }

    @Override
    public void run() {
        // With no network, no request is made and 4006 is sent straight away.
        if (!HttpManager.isNetworkAvailable(this.activity.getApplicationContext())) {
            this.activity.handler.sendEmptyMessage(4006);
            return;
        }
        // Hashtable rejects null values, so getUid, getToken and getDeviceId must not return null,
        // or put throws NullPointerException.
        Hashtable<String, String> params = new Hashtable();
        // ugcStats is replaced before the request, so the activity may see an unparsed bean
        // while this runs.
        this.activity.ugcStats = new UgcStats();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", this.activity.accountManager.getUid());
        params.put("acctk", this.activity.accountManager.getToken());
        params.put("up", "ANDROID");
        params.put("device", SyncPrefs.getInstance(this.activity).getDeviceId());
        // The common parameters are merged into the same table before the GET is sent.
        HttpManager.addCommonParams(ApplicationManager.appContext, (Map) params);
        String result = HttpManager.getInstance().get(ApiConfig.GET_USER_INFO_URL, params);
        // A null or empty reply counts as a failure and is never parsed.
        if (TextUtils.isEmpty(result)) {
            this.activity.handler.sendEmptyMessage(4006);
            return;
        }
        this.activity.ugcStats.parse(result);
        // After parsing, any status other than 1000 is reported as 4006, the same as a network
        // failure.
        if (this.activity.ugcStats.status == 1000) {
            this.activity.handler.sendEmptyMessage(4005);
        } else {
            this.activity.handler.sendEmptyMessage(4006);
        }
    }
}
