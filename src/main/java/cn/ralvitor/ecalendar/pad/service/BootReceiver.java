/*
 * Once boot completes, schedules bootTask on a new Timer to run 15 seconds later, storing the
 * context for the task to use.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class BootReceiver extends BroadcastReceiver {
	private final String bootAction = "android.intent.action.BOOT_COMPLETED";
    Context context;
    /**
     * A TimerTask can be scheduled only once, so each receiver instance can start it a single
     * time.
     */
    TimerTask bootTask = new BootDelayedTask(this);
    /** Cancelled by bootTask once it has run, so its thread ends. */
    Timer beginTimer;
    /**
	 * 开机完成后延迟15秒执行任务
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (intent.getAction().equals(bootAction)) {
			beginTimer =  new Timer();  
            beginTimer.schedule(bootTask,15000L);  
		}
	}
	

}
