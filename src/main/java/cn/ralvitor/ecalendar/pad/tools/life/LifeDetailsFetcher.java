/*
 * Loads the items related to the current post and hands them to LifeDetailsActivity. run builds
 * signed request parameters plus device, network and root details, and fetches
 * ApiConfig.lifeDetailsUrl with GET. On a status of 1000 it rebuilds activity.relatedItems as one
 * MoldBean per entry of the data array, each holding the LifeItems parsed from that entry's list.
 * When the data array has at least one entry it sends message 12 on the activity's handler, so the
 * activity reads relatedItems after that message. Errors are printed and leave the activity
 * without a message.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.MoldBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ByteUtil;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

class LifeDetailsFetcher implements Runnable {

    final LifeDetailsActivity activity;

    LifeDetailsFetcher(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            org.json.JSONObject obj = new JSONObject();
            obj.put("acctk", activity.syncManager.getAccessToken());
            obj.put("up", "ANDROID");
            obj.put("device", activity.syncManager.getDeviceInfo());
            String auth_token = ByteUtil.encrypt(obj.toString().getBytes());
            // Device identity here comes from the activity's themeManager, joining IMEI, Android
            // id and MAC before passing the bytes to ViewUtils.md5.
            String devId = ViewUtils.md5((activity.themeManager.getImei() + activity.themeManager.getAndroidId() + activity.themeManager.getMacAddress()).getBytes());
            String local_svc_version = "" + activity.appContext.getPackageManager().getPackageInfo(activity.appContext.getPackageName(), 0).versionCode;

            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("app_key", "YOUR_APP_KEY");
            hashtable.put("app_ts", System.currentTimeMillis() + "");
            hashtable.put("devid", devId);
            hashtable.put("local_svc_version", local_svc_version);
            hashtable.put("auth_token", auth_token);
            hashtable.put("uid", activity.syncManager.getUserId());
            // An adItemId of 0 sends an empty item_id rather than "0".
            if (activity.adItemId != 0) {
                hashtable.put("item_id", "" + activity.adItemId);
            } else {
                hashtable.put("item_id", "");
            }
            hashtable.put("post_id", activity.threadId);
            hashtable.put("channel", DeviceInfo.getChannel(ApplicationManager.appContext));
            hashtable.put("platform", "ANDROID");
            hashtable.put("locale", "zh_CN");
            hashtable.put("vercode", "" + new DeviceInfo(activity.appContext.getApplicationContext()).getVersionCode());
            hashtable.put("os_version", "" + ViewUtils.getOsVersion());
            hashtable.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.appContext)));
            hashtable.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.appContext)));
            hashtable.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.appContext)));
            // root is sent as 1 when RootChecker.isRooted returns true, otherwise 0.
            hashtable.put("root", RootChecker.isRooted() ? String.valueOf(1) : String.valueOf(0));
            hashtable.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));
            HttpManager.addCommonParams(ApplicationManager.appContext, hashtable);
            // The table is sent as GET parameters; an empty or null response skips all parsing.
            String response = HttpManager.getInstance().get(ApiConfig.lifeDetailsUrl, hashtable);

            if (!TextUtils.isEmpty(response)) {
                try {
                    org.json.JSONObject result = new JSONObject(response);
                    if (result.optInt("status") == 1000) {
                        JSONArray data = result.optJSONArray("data");
                        // The old list is cleared as soon as the status is 1000, before the data
                        // array is checked, so an empty or missing array leaves relatedItems empty
                        // and sends no message.
                        activity.relatedItems.clear();
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject mold = data.optJSONObject(i);
                                MoldBean bean = new MoldBean();
                                // hasMore is true only when the field equals 1; a missing field
                                // counts as 0.
                                bean.hasMore = mold.optInt("hasMore", 0) == 1;
                                bean.moldId = mold.optInt("mold_id");
                                bean.moldName = mold.optString("mold_name");
                                JSONArray list = mold.optJSONArray("list");
                                // A mold with no list is still added to relatedItems, with nothing
                                // added to its items.
                                if (list != null && list.length() > 0) {
                                    for (int j = 0; j < list.length(); j++) {
                                        JSONObject json = list.optJSONObject(j);
                                        LifeItem item = new LifeItem();
                                        // item.parse(json) fills the item, including the adSource
                                        // read below; an exception while parsing or comparing ends
                                        // the loop at the inner catch, leaving only the beans
                                        // added so far and sending no message.
                                        item.parse(json);
                                        // "gdt" items are only added when both checks allow it
                                        if (item.adSource.equals("gdt")) {
                                            if (!CalendarCardCache.getInstance().isMemberActive() && !ViewUtils.shouldHideAds()) {
                                                bean.items.add(item);
                                            }
                                        } else {
                                            bean.items.add(item);
                                        }
                                    }
                                }
                                // Beans keep the order of the server's data array.
                                activity.relatedItems.add(bean);
                            }
                            // Sent once after every mold is added, even if every item list was
                            // empty or filtered out.
                            activity.handler.obtainMessage(12).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
