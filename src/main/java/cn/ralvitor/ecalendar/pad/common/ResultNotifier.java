package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

class ResultNotifier implements Runnable {
    final LocationHelper owner;

    final LocationHelper.CitySearchCallback callback;
    final ArrayList data;
    final String action;

    ResultNotifier(LocationHelper locationHelper, ArrayList arraylist, String s, LocationHelper.CitySearchCallback citySearchcallback) {
        owner = locationHelper;
        data = arraylist;
        action = s;
        callback = citySearchcallback;
    }

    /**
     * Null data means failure. A search caller gets onFailure, and each GPS callback gets
     * onLocationFailed and stays registered. Non-null data only reaches search callers. action
     * must not be null.
     */
    public void run() {
        if (data == null) {
            if (action.equals(LocationHelper.typeSearch)) {
                if (callback != null) {
                    callback.onFailure();
                }
            }else if(action.equals(LocationHelper.typeGps)){
                if(owner.callbacks != null && owner.callbacks.size() > 0){
                    for(LocationHelper.LocationCallback locationCallback : owner.callbacks.values()){
                        locationCallback.onLocationFailed();
                    }
                }
            }
        } else if (action.equals(LocationHelper.typeSearch)) {
            if (callback != null) {
                callback.onResult(data);
            }
        }
    }
}
