/*
 * Receives location results for the address picker and passes them to the activity's handler. A
 * success copies the city key, place name and coordinates into the activity, then posts message 2
 * when a city key came back or 3 when it is empty; a failure posts 3.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;

class AddressLocationCallback implements LocationHelper.LocationCallback {
   final AddressSelectActivity activity;
   AddressLocationCallback(AddressSelectActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onLocationFailed() {
    activity.mHandler.sendEmptyMessage(3);
  }
  
  @Override
  public void onLocationSuccess(String address, String country, String city, String cityKey, String lat, String lon, String locname) {
    activity.cityKey = cityKey;
    activity.name = locname;
    activity.lat = lat;
    activity.lon = lon;
    if (!TextUtils.isEmpty(activity.cityKey)) {
      activity.mHandler.sendEmptyMessage(2);
    } else {
      activity.mHandler.sendEmptyMessage(3);
    }
  }
  
  /**
   * City info results are ignored by this callback.
   */
  @Override
  public void onSuccess(CityInfo data) {
  }
}
