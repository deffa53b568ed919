package cn.ralvitor.ecalendar.pad.tools.life;

/**
 * Checks the outer activity's ad exposure once the loaded page is laid out.
 */
class ActivityRefreshTask implements Runnable {
	final LifeDetailsActivity.MessageHandler host;

	ActivityRefreshTask(LifeDetailsActivity.MessageHandler host) {
		this.host = host;
	}
	@Override
	public void run() {
		host.activity.checkAdExposure();
	}
}
