package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;

import java.util.HashMap;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Hands out the device position as a {@link BDLocation}, located by the app's {@link LocationHelper}.
 * A failed fix is retried twice; each answer tells which try it is (currentTime 0, 1, 2), so a
 * caller can wait for the last one before showing an error.
 */
public class LocationManager {
    private static final int MAX_TRIES = 3;
    private static LocationManager instance;
    private final Context context;
    private final HashMap<String, LocationListener> listeners = new HashMap<>();
    private final HashMap<String, Integer> tries = new HashMap<>();
    private final HashMap<String, HelperCallback> callbacks = new HashMap<>();

    private LocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    /** Locates once for the caller named key; a newer request of the same key replaces its listener. */
    public void requestLocation(String key, LocationListener listener) {
        if (!ViewUtils.isLocationEnabled(context)) {
            listener.onNotStartLocation();
            return;
        }
        listeners.put(key, listener);
        tries.put(key, 0);
        start(key);
    }

    private void start(String key) {
        HelperCallback callback = callbacks.get(key);
        if (callback == null) {
            callback = new HelperCallback(key);
            callbacks.put(key, callback);
        }
        LocationHelper.getInstance(context).startLocation(key, callback);
    }

    private void deliver(String key, BDLocation location) {
        LocationListener listener = listeners.get(key);
        if (listener == null) {
            return;
        }
        int tried = tries.get(key);
        if (location != null) {
            listeners.remove(key);
            listener.onLocationSuccess(location, tried, 0);
            return;
        }
        tries.put(key, tried + 1);
        if (tried + 1 < MAX_TRIES) {
            start(key);
        } else {
            listeners.remove(key);
        }
        listener.onLocationSuccess(null, tried, 1);
    }

    public interface LocationListener {
        /** location is null for a failed try; callbackCode is 0 for a fix, 1 for a failure. */
        void onLocationSuccess(BDLocation location, int currentTime, int callbackCode);

        /** Location services are off, so no try was made. */
        void onNotStartLocation();
    }

    private class HelperCallback implements LocationHelper.LocationCallback {
        private final String key;

        HelperCallback(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(CityInfo city) {
            // The place arrives through onLocationSuccess, which follows with the coordinates.
        }

        @Override
        public void onLocationFailed() {
            deliver(key, null);
        }

        @Override
        public void onLocationSuccess(String city, String cityLevelId, String cityName, String cityId,
                                      String latitude, String longitude, String address) {
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                deliver(key, null);
                return;
            }
            deliver(key, new Place(TextUtils.isEmpty(city) ? cityName : city, cityId,
                    Double.parseDouble(latitude), Double.parseDouble(longitude), address));
        }
    }

    private static class Place extends BDLocation {
        private final String city;
        private final String cityCode;
        private final double latitude;
        private final double longitude;
        private final Address address;

        Place(String city, String cityCode, double latitude, double longitude, String address) {
            this.city = city;
            this.cityCode = cityCode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = new Address(address);
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getCityCode() {
            return cityCode;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public Address getAddress() {
            return address;
        }
    }
}
