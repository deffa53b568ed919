/*
 * Chooses how a due notice is shown once the full-screen and landscape check returns. In
 * full-screen landscape it loads the record and defers to NoticeRemindCallback for a notification.
 * Otherwise it opens AlarmRemindActivity with the caller's extras plus the id under festvial_id.
 * The second branch broadcasts GetNextNotice itself, while the first leaves that to
 * NoticeRemindCallback.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.remind.AlarmRemindActivity;
import cn.ralvitor.ecalendar.pad.remind.RemindNotifier;

class NoticeScreenCheckCallback implements RemindNotifier.OverlayResultCallback {
	final NoticesReceiver receiver;
	final Context context;
	final int noticeId;
	final Bundle extras;

	NoticeScreenCheckCallback(NoticesReceiver receiver, Context context, int noticeId, Bundle extras) {
		this.receiver = receiver;
		this.context = context;
		this.noticeId = noticeId;
		this.extras = extras;
	}

	@Override
	public void onResult(boolean full, boolean landscape) {

		if (full && landscape) {
			RemindNotifier.loadRemindData(context, noticeId, false, new NoticeRemindCallback(this));

		} else {
			MLog.e("不是全屏且横屏 弹出提醒界面 " + noticeId);
			Intent intent = new Intent(context,
					AlarmRemindActivity.class);
			// Writes into the Bundle passed in, so the caller's extras object also gains this key.
			extras.putInt(
					"festvial_id",
					noticeId);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Example: id 7 gives action_7_ followed by the current millis, so each launch intent
			// has a distinct action.
			intent.setAction("action_" + noticeId + "_"
					+ System.currentTimeMillis());
			context.startActivity(intent);
			BroadcastUtils.sendBroadcast(context,
					"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GetNextNotice");
		}
	}
}
