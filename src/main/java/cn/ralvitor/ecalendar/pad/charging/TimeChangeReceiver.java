/*
 * Refreshes the lock panel's time state, weather and clock in response to clock, date,
 * weather-update and connectivity broadcasts. While the panel is hidden only the weather-update
 * broadcast gets through. Weather refreshes on clock ticks are throttled against the panel's
 * lastUpdateMillis.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class TimeChangeReceiver extends BroadcastReceiver {
    final ChargingLockPanel owner;

    TimeChangeReceiver(ChargingLockPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean shouldHandle = true;
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // While hidden, only weather updates are handled.
        if (!owner.isShowing && !action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
            shouldHandle = false;
        }
        if (!shouldHandle) {
            return;
        }
        switch (action) {
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
                // A date or time jump recomputes the time state and redraws both the weather and
                // the clock at once.
                owner.timeState = owner.getTimeState();
                owner.updateWeather();
                owner.updateClock();
                break;
            case Intent.ACTION_TIME_TICK:
                // A tick only recomputes the time state and does not redraw the clock. The weather
                // refresh below is gated: 301000 ms since the last update refreshes, while exactly
                // 300000 ms does not.
                owner.timeState = owner.getTimeState();
                // Refresh the weather at most every five minutes.
                if (System.currentTimeMillis() - owner.lastUpdateMillis > 300000) {
                    owner.updateWeather();
                }
                break;
            case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE":
                owner.updateWeather();
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // Only a broadcast reporting that connectivity is available triggers a refresh here.
                if (!intent.getBooleanExtra("noConnectivity", false)) {
                    owner.updateWeather();
                }
                break;
        }
    }
}
