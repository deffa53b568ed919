/*
 * Does the work of a notice broadcast off the receiving thread. It calls the receiver's
 * handleAlarm with the stored context and intent, then finishes the broadcast's PendingResult and
 * releases the wake lock.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

class NoticeBroadcastTask implements Runnable {
	final NoticesReceiver receiver;
	final Context context;
	final Intent intent;
	final BroadcastReceiver.PendingResult pendingResult;
	final PowerManager.WakeLock wakeLock;

	NoticeBroadcastTask(NoticesReceiver receiver, Context context, Intent intent, BroadcastReceiver.PendingResult pendingResult, PowerManager.WakeLock wakeLock) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
		this.pendingResult = pendingResult;
		this.wakeLock = wakeLock;
	}

	@TargetApi(11)
	@Override
	public void run() {
		receiver.handleAlarm(context, intent);

		// A null PendingResult is allowed, and finish is called only when one was given, telling
		// the system the broadcast is done.
		if (pendingResult != null) {
			pendingResult.finish();
		}
		// Released last, so the device stays awake through handleAlarm and finish.
		wakeLock.release();

	}
}
