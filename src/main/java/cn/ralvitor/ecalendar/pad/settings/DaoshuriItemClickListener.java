/*
 * On a tap, saves the chosen notice's id for this widget in CalendarPreferences. It then opens the
 * background screen for the same widget with request code 44.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

class DaoshuriItemClickListener implements AdapterView.OnItemClickListener {

	final ConfigureDaoshuriActivity activity;

	DaoshuriItemClickListener(ConfigureDaoshuriActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The position indexes noticeList directly, and the choice is stored per appWidgetId.
		CalendarPreferences.getInstance(activity.getApplicationContext()).shouldShowRemind(activity.appWidgetId,
				activity.noticeList.get(position).id);
		Intent intent = new Intent(activity, ConfigureDaoshuriBackground.class);
		intent.putExtra("mAppWidgetId", activity.appWidgetId);
		activity.startActivityForResult(intent, 44);
	}
}
