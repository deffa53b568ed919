/*
 * Fetches one page of related-read items for LifeRelatedReadActivity and reports the outcome to
 * the activity's handler by message code: 1 for page one, 2 for later pages, 6 when data is
 * absent, and 3 for any failure. The activity's isLoading flag is set while a request runs and
 * cleared on every exit. pageNum is taken from the response's hasMore field, and the scroll
 * listener reads it before asking for another page.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class RelatedReadLoader implements Runnable {
    final LifeRelatedReadActivity activity;
    final int page;

    RelatedReadLoader(LifeRelatedReadActivity lifeRelatedReadActivity, int page) {
        this.activity = lifeRelatedReadActivity;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // If a request is already running, this call returns at once, leaving isLoading and
            // the handler untouched.
            if (activity.isLoading)
                return;
            activity.isLoading = true;
            JSONObject tokenJson = new JSONObject();
            tokenJson.put("acctk", activity.syncManager.getAccessToken());
            tokenJson.put("up", "ANDROID");
            tokenJson.put("device", activity.syncManager.getDeviceToken());
            // The access token, platform and device token are packed into one JSON object, and
            // ByteUtil.encode turns its text bytes into the auth_token parameter.
            String authToken = ByteUtil.encode(tokenJson.toString().getBytes());
            // The device id is ViewUtils.md5 of the IMEI, MAC address and Android id, joined in
            // that order.
            String devId = ViewUtils.md5((new StringBuilder()).append(activity.themeManager.getImei()).append(activity.themeManager.getMacAddress()).append(activity.themeManager.getAndroidId()).toString().getBytes());
            String versionCode = (new StringBuilder()).append("").append(activity.activity.getPackageManager().getPackageInfo(activity.activity.getPackageName(), 0).versionCode).toString();
            // Hashtable rejects null values, so a null uid, tid or other value throws on put and
            // ends in the catch block, which posts 3.
            Hashtable<String, String> params = new Hashtable<>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", (new StringBuilder()).append("").append(System.currentTimeMillis()).toString());
            params.put("devid", devId);
            params.put("local_svc_version", versionCode);
            params.put("auth_token", authToken);
            params.put("uid", activity.syncManager.getUid());
            // An adId of 0 is sent as an empty item_id rather than "0".
            if (activity.adId != 0L)
                params.put("item_id", (new StringBuilder()).append("").append(activity.adId).toString());
            else
                params.put("item_id", "");
            params.put("post_id", activity.tid);
            params.put("page", (new StringBuilder()).append("").append(page).toString());
            params.put("channel", DeviceInfo.getChannel(ApplicationManager.context));
            params.put("platform", "ANDROID");
            params.put("locale", "zh_CN");
            params.put("vercode", (new StringBuilder()).append("").append((new DeviceInfo(activity.activity.getApplicationContext())).getVersionCode()).toString());
            params.put("os_version", (new StringBuilder()).append("").append(ViewUtils.getSdkVersion()).toString());
            params.put("mold_id", (new StringBuilder()).append("").append(activity.moldId).toString());
            HttpManager.addCommonParams(ApplicationManager.context, params);
            String response = HttpManager.getInstance().get(AppConfig.relatedReadListUrl, params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                // Only status 1000 counts as success; any other status posts 3.
                if (responseJson.optInt("status") == 1000) {
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data != null) {
                        // hasMore is stored as pageNum; the scroll listener loads more only when
                        // it equals 1.
                        activity.pageNum = data.optInt("hasMore");
                        JSONArray array = data.optJSONArray("list");
                        ArrayList<LifeItem> list = new ArrayList<>();
                        // A missing or empty list still posts a message, carrying an empty
                        // ArrayList.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemJson = array.optJSONObject(i);
                                LifeItem item = new LifeItem();
                                item.parse(itemJson);
                                // Each parsed item starts with showState 0 and is added to the
                                // list whatever its ad source.
                                item.showState = 0;
                                if (item.adSource.equals("gdt"))
                                    list.add(item);
                                else
                                    list.add(item);
                            }
                        }
                        // Page 1 posts code 1 and any other page posts code 2; both carry the list
                        // as the message object.
                        if (page == 1) {
                            activity.handler.obtainMessage(1, list).sendToTarget();
                        } else {
                            activity.handler.obtainMessage(2, list).sendToTarget();
                        }
                    } else {
                        activity.handler.obtainMessage(6).sendToTarget();
                    }
                } else {
                    activity.handler.obtainMessage(3).sendToTarget();
                }
            } else {
                activity.handler.obtainMessage(3).sendToTarget();
            }
            activity.isLoading = false;
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.handler.obtainMessage(3).sendToTarget();
            activity.isLoading = false;
        }
    }
}
