/*
 * Builds the request parameters for one page of the life timeline and posts them synchronously
 * through HttpManager. The parameters are drawn from the fragment's account, preferences and
 * device state. On success the response string goes to the fragment's parseData. On failure the
 * fragment's handler gets message 3. Both paths post a RefreshVideoEvent and clear the fragment's
 * isLoading flag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bus.event.RefreshVideoEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.util.RootChecker;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

import org.json.JSONObject;

class LifeListLoadTask implements Runnable {

   private final LifeListFragment host;
   private final int page;

   LifeListLoadTask(LifeListFragment host, int page) {
      this.host = host;
      this.page = page;
   }

   @Override
   public void run() {
      try {
         // The location is read before refreshLocation runs, so this request sends the coordinates
         // stored at this moment.
         JSONObject e = this.host.preferences.getLocationJson();
         this.host.preferences.refreshLocation();
         Hashtable ht = new Hashtable();
         ht.put("app_key", "YOUR_APP_KEY");
         ht.put("app_ts", System.currentTimeMillis() + "");
         ht.put("acctk", this.host.account.getAcctk());
         ht.put("up", "android");
         ht.put("auth_token", ViewUtils.getAuthToken());
         ht.put("uid", this.host.account.getUid());
         ht.put("device", this.host.account.getDevice());
         // If the stored location lacks lat or lon, an empty string is sent for it.
         ht.put("lat", e.optString("lat", ""));
         ht.put("lon", e.optString("lon", ""));
         ht.put("platform", "android");
         ht.put("page", page + "");
         ht.put("tab_id", this.host.tabId + "");
         // A search term is sent only when one is set, so ordinary browsing omits "text".
         if(!TextUtils.isEmpty(this.host.searchText)) {
            ht.put("text", this.host.searchText);
         }

         ht.put("is_all_tab", "0");
         ht.put("timeline_version", "v3");
         // A failed package lookup throws and lands in the catch block, so no request is made.
         ht.put("local_svc_version", this.host.activity.getPackageManager().getPackageInfo(this.host.activity.getPackageName(), 0).versionCode + "");
         // Calendar type 1 sends "full"; every other value sends "half".
         ht.put("cal", this.host.preferences.getCalendarType() == 1?"full":"half");

         // The trailing comma is cut at its last index: "1,4," becomes "1,4" before it is sent as
         // "nc".
         String net_choose1 = "1" + "," + "4" + ",";
         if(net_choose1.length() <= 0) {
            net_choose1 = net_choose1 + "0";
         } else {
            net_choose1 = net_choose1.substring(0, net_choose1.lastIndexOf(","));
         }

         ht.put("nc", net_choose1);
         // The custom-tag flag goes out only once, on tab 1, and is then cleared, so later pages
         // of that tab omit it.
         if(this.host.tabId == 1 && this.host.needCustomTag) {
            ht.put("is_cus_tag", "1");
            this.host.needCustomTag = false;
         }

         // "c_pv" is the size of the cached exposure string collection.
         ht.put("c_pv", ETADExposureUtil.getStringCache().size() + "");
         // The click count is looked up by the tab id as a string; tabs with no cached entry
         // report "0".
         if(LifeMoreTagsFragment.tabIndexCache.containsKey("" + this.host.tabId)) {
            ht.put("c_click", LifeMoreTagsFragment.tabIndexCache.get("" + this.host.tabId) + "");
         } else {
            ht.put("c_click", "0");
         }

         ht.put("carrier", String.valueOf(ViewUtils.getCarrier(ApplicationManager.context)));
         ht.put("network", String.valueOf(ViewUtils.getNetworkType(ApplicationManager.context)));
         ht.put("sim_count", String.valueOf(ViewUtils.getSimCount(ApplicationManager.context)));
         ht.put("root", RootChecker.isRooted()?String.valueOf(1): String.valueOf(0));
         ht.put("dev_debug", String.valueOf(ViewUtils.getDevDebug()));
         // Common parameters are added after the task's own, so they go in the same table just
         // before the request.
         HttpManager.addCommonParams(ApplicationManager.context, ht);
         String key = HttpManager.getRequestKey();
         String str = HttpManager.getInstance().request(AppConfig.LIFE_TIMELINE, ht, key);
         // The event is posted before parsing, so listeners hear of it even if parseData throws.
         EventBus.getDefault().post(new RefreshVideoEvent());
         this.host.parseData(str, true);
         this.host.isLoading = false;
      } catch (Exception ex) {
         ex.printStackTrace();
         EventBus.getDefault().post(new RefreshVideoEvent());
         this.host.handler.obtainMessage(3).sendToTarget();
         this.host.isLoading = false;
      }

   }
}
