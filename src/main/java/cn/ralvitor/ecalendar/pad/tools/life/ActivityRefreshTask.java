package cn.ralvitor.ecalendar.pad.tools.life;

/**
 * Reapplies the transparent status bar on the outer activity.
 */
class ActivityRefreshTask implements Runnable {
	final LifeDetailsActivity.MessageHandler host;

	ActivityRefreshTask(LifeDetailsActivity.MessageHandler host) {
		this.host = host;
	}
	@Override
	public void run() {
		host.outer.setTransparentStatusBar();
	}
}
