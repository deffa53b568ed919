/*
 * On a message whose what is 1, saves the owning LocationHelper's current address fields through
 * AppSettings and passes them to every registered LocationCallback. It then clears the callbacks,
 * so each one hears of a success only once. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final LocationHelper owner;

    UpdateHandler(LocationHelper locationHelper) {
        owner = locationHelper;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            AppSettings.getInstance(owner.context).saveAddressInfo(owner.city, owner.street, owner.district, owner.country, owner.latitude, owner.longitude, owner.address);
            if(owner.callbacks != null && owner.callbacks.size() > 0){
                for(LocationHelper.LocationCallback callback : owner.callbacks.values()){
                    callback.onLocationSuccess(owner.city, owner.street, owner.district, owner.country, owner.latitude, owner.longitude, owner.address);
                }
                // Callbacks registered after this point wait for the next update. ResultNotifier's
                // failure path does not clear the callbacks, so it can be followed by a success.
                owner.callbacks.clear();
            }
        }
    }


}
