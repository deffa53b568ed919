/*
 * Builds the feed request from the fragment's state: the access token, the stored location, the
 * page and tab, an optional keyword and the app's version code. isLoading is cleared on both
 * paths, after loadFromJson returns or after the error message is posted.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches one page of a LifeTabFragment feed, hands the body to loadFromJson and clears the
 * loading flag; any failure posts TO_NET_ERROR.
 */
class FeedLoadTask implements Runnable {
    private final LifeTabFragment owner;
    private final int page;

    FeedLoadTask(LifeTabFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            JSONObject location = owner.settingsManager.getAddressJson();
            Hashtable<String, String> params = new Hashtable<>();
            params.put("acctk", owner.syncManager.getAccessToken());
            params.put("up", "android");
            // A missing lat or lon is sent as an empty string.
            params.put("lat", location.optString("lat", ""));
            params.put("lon", location.optString("lon", ""));
            params.put("platform", "android");
            params.put("page", "" + page);
            params.put("tab_id", "" + owner.tabId);
            // The text parameter is sent only in search mode with a non-empty keyword. A null or
            // empty keyword leaves it out.
            if (owner.hasSearchKeyword && !TextUtils.isEmpty(owner.searchKeyword)) {
                params.put("text", owner.searchKeyword);
            }
            params.put("is_all_tab", "0");
            // getPackageInfo can throw NameNotFoundException, which falls to the catch just as a
            // network failure does.
            params.put("local_svc_version",
                    "" + owner.activity.getPackageManager()
                            .getPackageInfo(owner.activity.getPackageName(), 0).versionCode);
            HttpManager.addCommonParams(ApplicationManager.context, (Map) params);
            String result = HttpManager.getInstance().post(ApiConfig.lifeListUrl, params);
            owner.loadFromJson(result, true);
            owner.isLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.obtainMessage(LifeTabFragment.MainHandler.TO_NET_ERROR).sendToTarget();
            owner.isLoading = false;
        }
    }
}
