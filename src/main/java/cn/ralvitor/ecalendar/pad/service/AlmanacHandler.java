/*
 * Runs on the almanac service's handler: message 100 shows the almanac notification and then stops
 * the service, 101 and 102 stop it without showing anything, and other codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.os.Handler;
import android.os.Message;

class AlmanacHandler extends Handler {
    final NotificationServiceAlmanac almanacService;

    AlmanacHandler(NotificationServiceAlmanac almanacservice) {
        almanacService = almanacservice;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                almanacService.showAlmanacNotification();
                almanacService.stopSelf();
                break;

            case 101:
            case 102:
                almanacService.stopSelf();
                break;

            default:
                break;
        }
    }


}
