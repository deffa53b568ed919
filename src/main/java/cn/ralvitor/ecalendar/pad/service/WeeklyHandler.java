/*
 * Keeps a reference to the weekly notification service but ignores every message it receives.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.os.Handler;
import android.os.Message;

class WeeklyHandler extends Handler {
    final NotificationServiceWeekly weeklyService;

    WeeklyHandler(NotificationServiceWeekly service) {
        weeklyService = service;
    }

    @Override
    public void handleMessage(Message message) {
    }
}
