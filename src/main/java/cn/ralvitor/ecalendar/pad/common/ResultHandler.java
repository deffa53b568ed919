package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;

/**
 * DataPresenter's main-thread handler: message 2 carries loaded WeatherData to the listener,
 * message 3 (fresh data stored) sends the weather-updated broadcast.
 */
class ResultHandler extends Handler {
    final DataPresenter owner;

    ResultHandler(DataPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.notifyResult((WeatherData) msg.obj);
                break;
            case 3:
                post(new WeatherBroadcastRunnable(this));
                break;
        }
    }
}
