/*
 * Checked-change listener for the landscape switch in CalendarSettingActivity: checking stores
 * landscape mode 1 and unchecking stores 0. In both branches the same value is copied into the
 * static ECalendarFragment.calendarMode and a matching analytics event is sent.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

class LandscapeSwitchListener
		implements OnCheckedChangeListener
{		
	final CalendarSettingActivity activity;
	
	LandscapeSwitchListener(CalendarSettingActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) 
	{
		
		// Both branches keep the stored setting and the static calendarMode equal.
		if(isChecked == true){
			activity.appSettings.setLandscapeMode(1);
			ECalendarFragment.calendarMode = 1;
			AnalyticsHelper.sendSettingsEvent(activity, "calendar", "landscapeSettingOn");
		}else{
			activity.appSettings.setLandscapeMode(0);	
			ECalendarFragment.calendarMode = 0;
			AnalyticsHelper.sendSettingsEvent(activity, "calendar", "landscapeSettingOff");
		}					
	}
}
