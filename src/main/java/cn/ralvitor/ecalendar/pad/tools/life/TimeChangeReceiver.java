/*
 * Keeps a TodayListView's clock, date, lunar date and weather up to date from broadcasts. While
 * owner.weatherVisible is false, time-tick and time-set broadcasts are dropped and only the
 * weather-update action gets through.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver {

    final TodayListView owner;

    TimeChangeReceiver(TodayListView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (action == null) {
            return;
        }
        if (!owner.weatherVisible && !action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
            return;
        }
        switch (action) {
            // TIME_TICK comes every minute, but date and lunar text are refreshed only when
            // isDateChanged reports a new day.
            case "android.intent.action.TIME_TICK":
                owner.updateTime();
                if (owner.isDateChanged()) {
                    owner.initDate();
                    owner.updateLunarDate();
                }
                break;
            // Unlike TIME_TICK, this redoes the date and lunar text without asking isDateChanged,
            // and it does not call updateTime.
            case "android.intent.action.TIME_SET":
                owner.initDate();
                owner.updateLunarDate();
                break;
            case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE":
                owner.loadWeather();
                break;
        }
    }


}
