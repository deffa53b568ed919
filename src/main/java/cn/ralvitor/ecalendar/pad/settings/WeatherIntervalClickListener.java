/*
 * Sets the weather cache duration from the chosen row, shows that row's label and closes the
 * dialog.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

class WeatherIntervalClickListener implements AdapterView.OnItemClickListener {

	final WeatherSettingActivity activity;

	WeatherIntervalClickListener(WeatherSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		activity.cycleText.setText(activity.cycleOptions[position]);
		// Row 0 and any row past 5 keep -1. Rows 1 to 5 map to 1, 3, 6, 12 and 24 hours in
		// milliseconds; for example, row 2 gives 3*60*60*1000 = 10,800,000.
		long interval = -1;
		switch (position) {
			case 1:
				interval = 1 * 60 * 60 * 1000L;
				break;
			case 2:
				interval = 3 * 60 * 60 * 1000L;
				break;
			case 3:
				interval = 6 * 60 * 60 * 1000L;
				break;
			case 4:
				interval = 12 * 60 * 60 * 1000L;
				break;
			case 5:
				interval = 24 * 60 * 60 * 1000L;
				break;
		}
		activity.settings.setCacheDuration(interval);
		activity.cycleDialog.cancel();
	}
}
