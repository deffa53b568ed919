/*
 * Fetches one page of the life list on a worker thread and hands the response to the owning
 * fragment. It builds POST parameters from the saved location, the access token, the tab id, the
 * page number and an optional search keyword. It also adds the app's version code and shared
 * common parameters. The owner's requesting flag is cleared whether the call succeeds or fails, so
 * the next fetch is allowed.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

class FetchPageTask implements Runnable {

    private final TabListFragment owner;
    private final int page;

    FetchPageTask(TabListFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            JSONObject location = owner.calendarManager.getAddressJson();
            // Hashtable rejects null keys and values, so a null access token throws here and ends
            // in the failure branch below.
            Hashtable<String, String> params = new Hashtable<>();
            params.put("acctk", owner.syncManager.getAccessToken());
            params.put("up", "android");
            params.put("lat", location.optString("lat", ""));
            params.put("lon", location.optString("lon", ""));
            params.put("platform", "android");
            params.put("page", "" + page);
            params.put("tab_id", "" + owner.tabId);
            // The keyword is sent only when it is non-empty, so a blank search fetches the plain
            // tab list.
            if (!TextUtils.isEmpty(owner.pendingKeyword)) {
                params.put("text", owner.pendingKeyword);
            }
            params.put("is_all_tab", "0");
            params.put("local_svc_version",
                    "" + owner.activity.getPackageManager()
                            .getPackageInfo(owner.activity.getPackageName(), 0).versionCode);
            // The raw Map cast lets the Hashtable pass to addCommonParams, which adds shared
            // fields to the same table before the post.
            HttpManager.addCommonParams(ApplicationManager.context, (Map) params);
            String result = HttpManager.getInstance().post(ApiConfig.lifeListUrl, params);
            owner.parseData(result, true);
            owner.requesting = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Message 3 tells the fragment's handler that the fetch failed. Errors from the
            // network, parsing or getPackageInfo all land here.
            owner.handler.obtainMessage(3).sendToTarget();
            owner.requesting = false;
        }
    }
}
