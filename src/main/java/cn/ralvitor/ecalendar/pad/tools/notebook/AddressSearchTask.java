/*
 * Runs one keyword search against the address search service and hands the result to the activity.
 * It fills a parameter table with a hashed device id, timestamp, app version, keywords and the
 * activity's latitude and longitude, then posts it and parses the JSON reply into a PlaceList. A
 * status other than 1000, or any exception, posts message 9 to show the bottom bar. On success the
 * places are appended to the activity's placeList inside a Runnable posted to the handler.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.bean.PlaceItem;
import cn.ralvitor.ecalendar.pad.bean.PlaceList;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Hashtable;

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
      // The installed package's version code is sent as local_svc_version; a failed lookup throws
      // into the catch below and posts 9.
      int version = activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode;
      String versionStr = version + "";
      AppSettings appSettings = AppSettings.getInstance(activity.context);
      // The device id sent is the MD5 of the IMEI, IMSI and MAC address strings joined in that
      // order.
      String imeiAndLifeData = appSettings.getImei() + appSettings.getImsi() + appSettings.getMacAddress();
      String es = ViewUtils.md5(imeiAndLifeData.getBytes());
      paramsMap.put("app_key", "YOUR_APP_KEY");
      paramsMap.put("app_ts", System.currentTimeMillis() + "");
      paramsMap.put("devid", es);
      paramsMap.put("local_svc_version", versionStr);
      // Every search starts from an emptied list, so the first page is fetched.
      paramsMap.put("page", "1");
      // Hashtable rejects null values, so a null keyword or coordinate throws here and ends in the
      // catch with message 9.
      paramsMap.put("keywords", keywords);
      paramsMap.put("lat", activity.latitude);
      paramsMap.put("lon", activity.longitude);
      HttpManager.addCommonParams(ApplicationManager.appContext, paramsMap);
      String response = HttpManager.getInstance().post(AppConfig.addressSearchUrl, paramsMap);
      JSONObject jsonOb = new JSONObject(response);
      // Only status 1000 counts as success; any other status posts 9 and leaves the activity's
      // list untouched.
      if (jsonOb.optInt("status") != 1000) {
        activity.mHandler.sendEmptyMessage(9);
        return;
      }
      // Results go into a local list first, so the shared placeList is only changed inside the
      // Runnable posted to the handler.
      final PlaceList data = new PlaceList();
      data.total = jsonOb.optInt("total");
      JSONArray items = jsonOb.optJSONArray("data");
      // A missing data array yields zero items and so message 7 below; missing fields default to
      // empty strings.
      for (int i = 0; items != null && i < items.length(); i++) {
        JSONObject item = items.getJSONObject(i);
        PlaceItem place = new PlaceItem();
        place.name = item.optString("name", "");
        place.address = item.optString("address", "");
        place.cityKey = item.optString("citykey", "");
        place.latitude = item.optString("lat", "");
        place.longitude = item.optString("lon", "");
        data.items.add(place);
      }
      // The list is filled on the UI thread, then 6 (found) or 7 (none) refreshes it.
      activity.mHandler.post(new Runnable() {
        @Override
        public void run() {
          // The total is overwritten with this reply's count, while the items are appended after
          // any already in the list.
          activity.placeList.total = data.total;
          activity.placeList.items.addAll(data.items);
          activity.mHandler.sendEmptyMessage(data.items.isEmpty() ? 7 : 6);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      // Network, JSON and package lookup failures all end here and post 9.
      activity.mHandler.sendEmptyMessage(9);
    }
  }
}
