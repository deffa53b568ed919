/*
 * Reloads the notice list when a broadcast arrives whose action ends with
 * AppConfig.ACTION_DATA_CHANGED. Because endsWith is used, actions with any prefix before that
 * text also match.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class DaoshuriReceiver extends BroadcastReceiver {

	final ConfigureDaoshuriActivity activity;

	DaoshuriReceiver(ConfigureDaoshuriActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.endsWith(AppConfig.ACTION_DATA_CHANGED)) {
			activity.loadNotices(context, -2);
		}
	}
}
