/*
 * Wraps an AMap location client as a process-wide singleton. startLocation registers one callback
 * per type ("gps" or "search") and requests a single low-power fix with a foreground notification.
 * onLocationChanged stores the fix's city, district, coordinates and ad code and saves them
 * through AppSettings; on success or failure it then runs a LoadTask on a new thread pool.
 * requestCity posts a city query, parses the "data" array into CityInfo objects and delivers the
 * result or a failure to the CitySearchCallback via ResultNotifier on the handler; for gps queries
 * the first city also goes to every registered LocationCallback. release clears callbacks and
 * destroys the client, and the next getInstance builds a new one.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.padcalendar.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationHelper implements AMapLocationListener, View.OnClickListener {
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private static LocationHelper instance;
    Context context;
    /**
     * Keyed by request type: only the first callback per type is kept until clearCallbacks or
     * release.
     */
    Hashtable<String, LocationCallback> callbacks = new Hashtable<String, LocationCallback>();

    /**
     * Values from the last successful fix; they start empty, and coordinates and address only
     * change when the fix has a district.
     */
    String longitude = "";
    String latitude = "";
    String address = "";
    String city = "";
    String district = "";
    String street = "";
    String country = "";
    String adCode = "";
    Handler handler = new UpdateHandler(this);

    public static String typeGps = "gps";
    public static String typeSearch = "search";

    /**
     * Private: instances come only from getInstance, which passes the application context.
     */
    private LocationHelper(Context contxt) {
        context = contxt;
        initLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (null != locationClient) {
            // Runs for every callback, success or failure, turning off the background mode that
            // startLocation enabled.
            locationClient.disableBackgroundLocation(true);
        }

        // In AMap an error code of 0 means a good fix; on any other code the stored fields keep
        // their previous values.
        if (null != loc && loc.getErrorCode() == 0) {
            try {
                if (null != locationClient) {
                    // Wrapped in try so that a failure while stopping does not block storing the
                    // fix.
                    locationClient.stopLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            city = loc.getCity();
            district = loc.getDistrict();
            // City and adCode always update, but coordinates and address only when a district is
            // present. A fix with a city and an empty district keeps the older lat/lon.
            if (!TextUtils.isEmpty(district)) {
                longitude = String.valueOf(loc.getLongitude());
                latitude = String.valueOf(loc.getLatitude());
                address = loc.getAddress();
            }
            adCode = loc.getAdCode();
            AppSettings.getInstance(context).saveLocation(loc.getProvince(), loc.getCity(), loc.getDistrict(),
                    loc.getAdCode(), System.currentTimeMillis());
        }
        // LoadTask runs in the background after both successful and failed fixes.
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new LoadTask(this));

    }

    private void initLocation() {
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            // If construction fails, the error is only logged and locationClient stays null, so
            // every later client call is skipped.
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        locationOption = new AMapLocationClientOption();
        // 低功耗
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 返回地址信息
        locationOption.setNeedAddress(true);
        // 单次定位
        locationOption.setOnceLocation(true);
        // 不强制刷新wifi
        locationOption.setWifiActiveScan(false);
        // 不允许模拟位置
        locationOption.setMockEnable(false);
        // 发起定位请求的时间间隔，单位是毫秒
        locationOption.setInterval(2000);

        // Option and listener are attached only when the client was created.
        if (null != locationClient) {
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this);

        }
    }

    /**
     * Lazily created; it keeps the application context so the helper does not hold on to the
     * caller's Activity.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint("NewApi")
    private Notification buildNotification() {
        // Builds the notification that startLocation passes to enableBackgroundLocation, at
        // minimum priority.
        return NotificationHelper.getBuilder(context, "channel_backgroud_lcoation")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name3))
                .setContentText("正在获取位置中")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MIN).build();
    }

    public void destroyLocation() {
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.disableBackgroundLocation(true);
            locationClient.onDestroy();
            // With locationClient null, startLocation does nothing until release and getInstance
            // create a new helper.
            locationClient = null;
            locationOption = null;
        }
    }

    public void clearCallbacks() {
        if (null != callbacks) {
            callbacks.clear();
        }
    }

    public static void release() {
        if (null != instance) {
            instance.clearCallbacks();
            // callbacks becomes null, so a released instance that is still referenced skips
            // callback work thanks to the null checks in startLocation and requestCity.
            instance.callbacks = null;
            instance.destroyLocation();
        }
        instance = null;
    }

    // type gps或者search
    public void startLocation(String type, LocationCallback callback) {
        // A second callback for a type already present is ignored; a null callback still starts
        // location.
        if (null != callback && null != callbacks && !callbacks.containsKey(type)) {
            callbacks.put(type, callback);
        }
        if (null != locationClient) {
            locationClient.startLocation();
            // Background location is enabled with the notification; onLocationChanged disables it
            // again.
            locationClient.enableBackgroundLocation(2001, buildNotification());
        }
    }

    public interface LocationCallback {
        public void onSuccess(CityInfo city);

        public void onLocationFailed();

        /** AMap city, city level id, city name, city id, latitude, longitude, address (UpdateHandler). */
        public void onLocationSuccess(String city, String cityLevelId, String cityName, String cityId, String latitude,
                                      String longitude, String address);
    }

    public interface CitySearchCallback {
        public void onResult(ArrayList<CityInfo> cities);

        public void onFailure();
    }

    /**
     * Returns null when "data" is missing or empty or when parsing fails; otherwise returns the
     * cities in response order. name fills both name and cityName, and cityid fills both cityId
     * and cityKey.
     */
    private ArrayList<CityInfo> parseCityList(String jsonData) {
        ArrayList<CityInfo> lstCity = null;
        try {
            JSONObject jsonOb = new JSONObject(jsonData);
            JSONArray cityItems = jsonOb.optJSONArray("data");
            int size = cityItems == null ? 0 : cityItems.length();
            if (size == 0) {
                return lstCity;
            }
            lstCity = new ArrayList<CityInfo>();
            for (int i = 0; i < size; i++) {
                JSONObject cityJson = cityItems.getJSONObject(i);
                CityInfo city = new CityInfo();
                city.name = city.cityName = cityJson.optString("name", "");
                city.country = cityJson.optString("country", "");
                city.province = cityJson.optString("prov", "");
                city.cityId = city.cityKey = cityJson.optString("cityid", "");
                city.cityLevelId = cityJson.optString("city_level_id", "");
                city.upper = cityJson.optString("upper", "");
                lstCity.add(city);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            lstCity = null;
        }
        return lstCity;
    }

    /**
     * 请求城市
     *
     * @param type        gps或search
     * @param callback    城市查询结果回调
     * @param adCode      高德地图的城市code
     * @param foreignCity 作为参数foreign上传
     * @return 定位成功时返回城市id、城市级别id和城市名，否则返回null
     */
    public String[] requestCity(String type, String keyword, String lat, String lon, CitySearchCallback callback,
                                String adCode, boolean foreignCity) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("app_key", "YOUR_APP_KEY");
        // Empty arguments are sent as "", and an empty type is sent as gps. type must still be
        // non-null, because the gps check below calls equals on it.
        ht.put("type", TextUtils.isEmpty(type) ? typeGps : type);
        ht.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        ht.put("lat", TextUtils.isEmpty(lat) ? "" : lat);
        ht.put("lon", TextUtils.isEmpty(lon) ? "" : lon);
        ht.put("foreign", "" + foreignCity);
        if (!TextUtils.isEmpty(adCode)) {
            ht.put("adcode", adCode);
        }
        // Only gps queries add the timestamp t and gpstype "gd".
        if (type.equals(typeGps)) {
            ht.put("t", "" + System.currentTimeMillis());
            ht.put("gpstype", "gd");
        }
        // The post result is used as a String right away, so this call blocks and belongs off the
        // main thread.
        String responceXml = HttpManager.getInstance().post(cn.ralvitor.ecalendar.pad.common.config.AppConfig.signCityUrl, ht);
        try {
            if (!TextUtils.isEmpty(responceXml)) {
                JSONObject jsonOb = new JSONObject(responceXml);
                int status = jsonOb.optInt("status");
                // Only status 1000 counts as success; any other status, an empty response or an
                // exception reports failure through the handler.
                if (status == 1000) {
                    ArrayList<CityInfo> lstCity = parseCityList(responceXml);
                    // Posted even when lstCity is null (empty "data"), so the search callback can
                    // receive a null list.
                    handler.post(new ResultNotifier(this, lstCity, type, callback));
                    if (type.equals(typeGps) && null != lstCity && lstCity.size() > 0) {
                        // 发送定位成功消息
                        if (null != callbacks && callbacks.size() > 0) {
                            // The values are copied first, so callbacks that add or remove entries
                            // do not disturb the iteration.
                            for (LocationCallback callback1 : new ArrayList<LocationCallback>(callbacks.values())) {
                                callback1.onSuccess(lstCity.get(0));
                            }
                        }
                        // Returns {cityId, cityLevelId, name} of the first city; every other path
                        // returns null.
                        return new String[]{lstCity.get(0).cityId, lstCity.get(0).cityLevelId, lstCity.get(0).name};
                    }
                } else {
                    notifyFailure(type, callback);
                }
            } else {
                notifyFailure(type, callback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyFailure(type, callback);
        }
        return null;
    }

    private void notifyFailure(String type, CitySearchCallback callback) {
        handler.post(new ResultNotifier(this, null, type, callback));
    }

    @Override
    public void onClick(View v) {

    }
}
