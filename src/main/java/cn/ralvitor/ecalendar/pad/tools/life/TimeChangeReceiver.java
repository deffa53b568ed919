package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver {

    final LifeCardController owner;

    TimeChangeReceiver(LifeCardController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // With weather disabled, only the weather-update broadcast passes. Time ticks and time
        // changes are ignored.
        if (!owner.weatherEnabled && !action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
            return;
        }
        switch (action) {
            // TIME_TICK comes every minute, but date and lunar text are refreshed only when
            // isNewDay reports a new day.
            case "android.intent.action.TIME_TICK":
                owner.updateTime();
                if (owner.isNewDay()) {
                    owner.updateDate();
                    owner.refreshLunar();
                }
                break;
            // A manual clock change can jump days, so date and lunar text are always refreshed.
            case "android.intent.action.TIME_SET":
                owner.updateDate();
                owner.refreshLunar();
                break;
            case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE":
                owner.onWeatherUpdated();
                break;
        }
    }


}
