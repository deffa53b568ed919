/*
 * Loads one page of environment list items for the activity's city on a background thread and
 * reports the outcome to the activity's handler. A parsed page is sent as message 1001 for page 1
 * or 1002 for later pages. Every failure path, from an empty response to a bad status, missing
 * data or an exception, sends 1003 instead.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherListLoader implements Runnable {
    private final int page;
    private final EnvironmentStatusActivity activity;

    WeatherListLoader(EnvironmentStatusActivity environmentStatusActivity, int i) {
        this.activity = environmentStatusActivity;
        this.page = i;
    }

    /**
     * Any exception, including a failed package lookup or malformed JSON, is printed and ends in
     * 1003, so the loading footer is hidden.
     */
    public void run() {
        try {
            Hashtable hashtable = new Hashtable();
            // The request carries the city key, the platform, the app's version code and the page
            // number, plus the shared parameters added by HttpManager.addCommonParams.
            hashtable.put("city_key", this.activity.weather.cityKey);
            hashtable.put("platform", "ANDROID");
            hashtable.put("local_svc_version", "" + this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode);
            hashtable.put("page", String.valueOf(this.page));
            HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);
            String response = HttpManager.getInstance().post(ApiConfig.environmentListUrl, hashtable);
            // An empty or null response is treated as a failure, and no parsing is attempted.
            if (TextUtils.isEmpty(response)) {
                this.activity.handler.obtainMessage(1003).sendToTarget();
                return;
            }
            JSONObject jSONObject = new JSONObject(response);
            // Only status 1000 counts as success; any other status falls through to the final
            // 1003.
            if (jSONObject.optInt("status") == 1000) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    // Written on this background thread before the message is posted, so the
                    // handler sees the flag for this page; 1 means more pages exist.
                    this.activity.canLoadMore = optJSONObject.optInt("hasMore");
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    ArrayList arrayList = new ArrayList();
                    // A missing or empty list still produces a success message carrying an empty
                    // list.
                    if (!(optJSONArray == null || optJSONArray.length() <= 0)) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            optJSONObject = optJSONArray.optJSONObject(i);
                            LifeItem lifeItem = new LifeItem();
                            lifeItem.parse(optJSONObject);
                            lifeItem.sortIndex = 0;
                            // map the item type to a list view type; unknown types are skipped
                            switch (lifeItem.type) {
                                // Types 100, 111 and 112 share view type 11; 101 maps to 7, 102 to
                                // 8 and 114 to 17.
                                case 100:
                                    lifeItem.itemType = 11;
                                    break;
                                case 101:
                                    lifeItem.itemType = 7;
                                    break;
                                case 102:
                                    lifeItem.itemType = 8;
                                    break;
                                case 111:
                                case 112:
                                    lifeItem.itemType = 11;
                                    break;
                                case 114:
                                    lifeItem.itemType = 17;
                                    break;
                                case 116:
                                    // continue skips adding the item, so type 116 and any unlisted
                                    // type never reach the handler.
                                    continue;
                                default:
                                    continue;
                            }
                            if (lifeItem.source.equals("gdt")) {
                                arrayList.add(lifeItem);
                            } else {
                                arrayList.add(lifeItem);
                            }
                        }
                    }
                    // Page 1 replaces the shown items; any other page number is appended.
                    if (this.page == 1) {
                        this.activity.handler.obtainMessage(1001, arrayList).sendToTarget();
                        return;
                    } else {
                        this.activity.handler.obtainMessage(1002, arrayList).sendToTarget();
                        return;
                    }
                }
                // Status 1000 without a data object is also treated as a failure.
                this.activity.handler.obtainMessage(1003).sendToTarget();
                return;
            }
            this.activity.handler.obtainMessage(1003).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.obtainMessage(1003).sendToTarget();
        }
    }
}
