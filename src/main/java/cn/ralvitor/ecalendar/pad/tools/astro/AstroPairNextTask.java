/*
 * A Runnable that, when run, passes the held AstroPairNextActivity to
 * ActivityHelper.saveActivityScreenshot.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class AstroPairNextTask implements Runnable {

	final AstroPairNextActivity activity;

	AstroPairNextTask(AstroPairNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityHelper.saveActivityScreenshot(activity);
	}
}
