package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.bean.AddressData;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.ApiRequest;

import java.util.Hashtable;

/**
 * Requests one page of address results and reports back to the activity's handler.
 */
class AddressSearchTask implements Runnable {
   final AddressSelectActivity activity;
   final String keywords;

   AddressSearchTask( AddressSelectActivity addressSelectActivity , String str ) {
    activity = addressSelectActivity;
    keywords = str;
  }

  @Override
  public void run() {
    try {
      Hashtable<String, String> paramsMap = new Hashtable<String, String>();
      int version = activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode;
      String versionStr = version + "";
      // The identifiers are joined into one string and encoded as the devid parameter.
      String imeiAndLifeData = activity.themeManager.getImei() + activity.themeManager.getImsi() + activity.themeManager.getMacAddress();
      String es = ViewUtils.encode(imeiAndLifeData.getBytes());
      paramsMap.put("app_key", "YOUR_APP_KEY");
      paramsMap.put("app_ts", System.currentTimeMillis() + "");
      paramsMap.put("devid", es);
      paramsMap.put("local_svc_version", versionStr);
      // The page sent is the one to fetch; it moves forward only after a non-empty result.
      paramsMap.put("page", String.valueOf(activity.page));
      paramsMap.put("keywords", keywords);
      paramsMap.put("lat", activity.lat);
      paramsMap.put("lon", activity.lon);
      // The shared common parameters are added after the search-specific ones.
      HttpManager.addCommonParams(ApplicationManager.appContext, paramsMap);
      ApiRequest apiRequest = new ApiRequest(activity.getApplicationContext());
      AddressData data = apiRequest.getAddressList(null, AppConfig.addressSearchUrl, paramsMap);
      // total is compared against page, so it counts pages, not items.
      activity.addressData.total = data.total;
      // Cleared before results are posted so the next scroll can request another page.
      activity.loading = false;
      if (data.items.size() > 0) {
        // Page 1 replaces the list (1000); any later page appends (5).
        if (activity.page == 1) {
          activity.mHandler.obtainMessage(1000, data.items)
              .sendToTarget();
        } else {
          activity.mHandler.obtainMessage(5, data.items)
              .sendToTarget();
        }
        // The page moves forward and the footer shows only while more pages remain; otherwise the
        // footer is hidden.
        if (activity.page < activity.addressData.total) {
          activity.page++;
          activity.mHandler.sendEmptyMessage(9);
        } else {
          activity.mHandler.sendEmptyMessage(7);
        }
      } else {
        // An empty page or any exception only hides the loading views and leaves the current list
        // as it is.
        activity.mHandler.sendEmptyMessage(4);
      }
    } catch (Exception e) {
      e.printStackTrace();
      activity.mHandler.sendEmptyMessage(4);
    }
  }
}
