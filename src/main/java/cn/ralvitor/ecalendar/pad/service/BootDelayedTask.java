/*
 * Runs after boot. When the receiver has a context, it resets the ad-alarm-started preference,
 * schedules an ad update and, below API 26, starts MyService. In every case it then cancels the
 * receiver's beginTimer.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.AdPreferences;
import cn.ralvitor.ecalendar.pad.common.AdUpdateAlarm;

import java.util.TimerTask;

class BootDelayedTask extends TimerTask {
	final BootReceiver receiver;

	BootDelayedTask(BootReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		if (receiver.context != null) {
			AdPreferences.getInstance(receiver.context).setAdAlarmStarted(
					"");
			AdUpdateAlarm.scheduleAdUpdate(receiver.context);
			// A failure to start the service is printed and dropped, so the timer is still
			// cancelled below.
			try {

				Intent i = new Intent(receiver.context, MyService.class);

				if (android.os.Build.VERSION.SDK_INT >= 26) {

				} else {
					receiver.context.startService(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even when context is null, so the timer fires this task at most once.
		receiver.beginTimer.cancel();
	}
}
