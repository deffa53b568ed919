/*
 * Switches the stored first day of the week between 0 and 1 and sends the matching analytics
 * event. It then broadcasts a month-widget update and a weekly-notification action, and marks the
 * activity's settings as changed.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.widget.CompoundButton;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

class FirstDayOfWeekCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CalendarSettingActivity activity;

    FirstDayOfWeekCheckListener(CalendarSettingActivity calendarSettingActivity) {
        activity = calendarSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The new value comes from the stored week start, not from isChecked. A stored 0 becomes 1
        // with the switch checked; any other value becomes 0 with the switch unchecked.
        if (activity.settings.getWeekStart() == 0) {
            activity.settings.setFirstDayOfWeek(1);
            activity.firstDaySwitch.setChecked(true);
            AnalyticsHelper.sendSettingsEvent(activity, "calendar", "firstMon");
        } else {
            activity.settings.setFirstDayOfWeek(0);
            activity.firstDaySwitch.setChecked(false);
            AnalyticsHelper.sendSettingsEvent(activity, "calendar", "firstSun");
        }
        BroadcastUtils.sendBroadcastAction(activity, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification"));
        activity.settingsChanged = true;
    }
}
