/*
 * Main-thread handler for NotificationService. Message 1 carries a WeatherInfo, which is used to
 * update the notification before the service is stopped. A null payload is replaced by an empty
 * WeatherInfo holding a fresh WeatherData, so updateNotification always gets an object.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;

class NotificationUpdateHandler extends Handler {

    final NotificationService service;

    NotificationUpdateHandler(NotificationService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    NotificationService.WeatherInfo obj = (NotificationService.WeatherInfo) msg.obj;
                    if (obj == null) {
                        obj = service.new WeatherInfo();
                        obj.weatherData = new WeatherData();
                    }
                    service.updateNotification(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the service stops even when the update throws.
                service.stopSelf();
                break;
        }
    }
}
