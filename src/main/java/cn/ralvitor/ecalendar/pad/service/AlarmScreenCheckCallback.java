/*
 * Receives the full-screen and landscape check for a fired alarm and picks how to show it. In
 * full-screen landscape it loads the record and defers to AlarmRemindCallback, which posts a
 * notification. Otherwise it opens AlarmRemindActivity with the alarm id under the extra key
 * festvial_id.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.remind.AlarmRemindActivity;
import cn.ralvitor.ecalendar.pad.remind.RemindNotifier;

class AlarmScreenCheckCallback implements RemindNotifier.OverlayResultCallback {
	final NoticesReceiver receiver;
	final Context context;
	final int alarmId;

	AlarmScreenCheckCallback(NoticesReceiver receiver, Context context, int alarmId) {
		this.receiver = receiver;
		this.context = context;
		this.alarmId = alarmId;
	}

	@Override
	public void onResult(boolean full, boolean landscape) {

		if (full && landscape) {
			RemindNotifier.loadRemindData(context, alarmId, false, new AlarmRemindCallback(this));

		} else {
			MLog.e("不是全屏且横屏 弹出提醒界面 " + alarmId);
			Intent intent = new Intent(context,
					AlarmRemindActivity.class);
			intent.putExtra(
					"festvial_id",
					alarmId);
			// NEW_TASK is needed because the context here is not necessarily an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Joining the id and the current millis gives each launch its own action string, for
			// example id 12 yields action_12 followed by the millis.
			intent.setAction("action_" + alarmId + System.currentTimeMillis());
			context.startActivity(intent);
		}
	}
}
