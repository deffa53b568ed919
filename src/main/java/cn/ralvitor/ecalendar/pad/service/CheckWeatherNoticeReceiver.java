/*
 * On its check action, opens DailyRemindActivity in a new task, which starting an activity from a
 * receiver context requires, then saves the KEY_SAVED_DATE extra as the daily remind date; a
 * missing extra saves null.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.remind.DailyRemindActivity;

public class CheckWeatherNoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
       if("cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE".equals(intent.getAction())){
           Intent newIntent = new Intent(context, DailyRemindActivity.class);
           newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           context.startActivity(newIntent);

           String date = intent.getStringExtra("KEY_SAVED_DATE");
           CalendarPreferences.getInstance(context).setDailyRemindDate(date);
       }
    }
}
