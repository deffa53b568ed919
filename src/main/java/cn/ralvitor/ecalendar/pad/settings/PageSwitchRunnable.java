/*
 * Shows the extra page of the activity reached through the given AppsAndGameHandler when run.
 */
package cn.ralvitor.ecalendar.pad.settings;

class PageSwitchRunnable implements Runnable {

	final cn.ralvitor.ecalendar.pad.settings.AppsAndGameHandler host;

	PageSwitchRunnable(cn.ralvitor.ecalendar.pad.settings.AppsAndGameHandler host) {
		this.host = host;
	}

	public void run() {
		host.activity.extraPageHelper.show();
	}
}
