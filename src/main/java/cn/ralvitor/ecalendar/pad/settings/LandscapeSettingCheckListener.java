/*
 * Saves the landscape switch as 1 when checked and 0 when not, both in the activity's settings and
 * in the static AppFlags.landscapeMode, then sends a matching analytics event.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.CompoundButton;

import cn.ralvitor.ecalendar.pad.AppFlags;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

class LandscapeSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CalendarSettingActivity activity;

    LandscapeSettingCheckListener(CalendarSettingActivity calendarSettingActivity) {
        activity = calendarSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.settings.setLandscapeMode(1);
            // The static field is updated together with the setting, so code that reads AppFlags
            // sees the new mode without reloading settings.
            AppFlags.landscapeMode = 1;
            AnalyticsHelper.sendSettingsEvent(activity, "calendar", "landscapeSettingOn");
            return;
        }
        activity.settings.setLandscapeMode(0);
        AppFlags.landscapeMode = 0;
        AnalyticsHelper.sendSettingsEvent(activity, "calendar", "landscapeSettingOff");
    }
}
