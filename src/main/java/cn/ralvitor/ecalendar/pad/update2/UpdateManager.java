/*
 * Starts a background update check for an activity.
 */
package cn.ralvitor.ecalendar.pad.update2;

import android.app.Activity;
import android.os.Handler;

public class UpdateManager {
	Activity activity;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this manager, and the
	 * update dialog is created there.
	 */
	Handler handler = new UpdateHandler(this);

	public void checkUpdate(Activity act) {
		activity = act;
		UpdateCheckThread checkThread = new UpdateCheckThread(this, activity);
		checkThread.start();

	}
}
