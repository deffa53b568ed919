/*
 * Reverse-geocodes the GPS position held by a LocationHelper, writes country, street and district
 * back into it, fills empty fields from their partners, and then reports through the helper's
 * handler.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Looper;
import android.text.TextUtils;

class LoadTask implements Runnable{

    final LocationHelper owner;

    LoadTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, so this task must run on a
        // thread that has none.
        Looper.prepare();
        String[] locationCity = owner.requestCity(LocationHelper.typeGps, owner.district, owner.latitude, owner.longitude, null, owner.adCode, true);
        if (locationCity != null) {
            owner.country = locationCity[0];
            owner.street = locationCity[1];
            owner.district = locationCity[2];
        }
        // Empty fields borrow from their partners, city with district and street with country;
        // city is filled from district before district can be filled from city.
        if (TextUtils.isEmpty(owner.city)) {
            owner.city = owner.district;
        }
        if (TextUtils.isEmpty(owner.district)) {
            owner.district = owner.city;
        }
        if (TextUtils.isEmpty(owner.street)) {
            owner.street = owner.country;
        }
        if (TextUtils.isEmpty(owner.country)) {
            owner.country = owner.street;
        }
        // Message 1 reports a usable location; when both country and street are empty, the GPS
        // callbacks hear of the failure instead.
        if (!TextUtils.isEmpty(owner.country)) {
            owner.handler.sendEmptyMessage(1);
        } else {
            owner.handler.post(new ResultNotifier(owner, null, LocationHelper.typeGps, null));
        }
    }
}
