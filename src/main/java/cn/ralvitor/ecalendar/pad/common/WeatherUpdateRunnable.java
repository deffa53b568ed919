package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;

class WeatherUpdateRunnable implements Runnable {
    final SyncCallback owner;

    WeatherUpdateRunnable(SyncCallback owner) {
        this.owner = owner;
    }

    /**
     * SyncCallback posts this to the main handler after each handled city. It passes a
     * CityChangeEvent of type 0 to de.greenrobot.event.EventBus.getDefault(), then sends the weather-updated broadcast.
     */
    @Override
    public void run() {
        CityChangeEvent event = new CityChangeEvent();
        event.type = 0;
        de.greenrobot.event.EventBus.getDefault().post(event);
        BroadcastUtils.sendBroadcast(ApplicationManager.context,
                "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
    }
}
