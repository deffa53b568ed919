package cn.ralvitor.ecalendar.pad.tools.life;

/**
 * Checks the outer activity's ad exposure once the loaded page is laid out.
 */
class DetailsLoadExposureTask implements Runnable {
	final LifeDetailsActivity.MessageHandler host;

	DetailsLoadExposureTask(LifeDetailsActivity.MessageHandler host) {
		this.host = host;
	}
	@Override
	public void run() {
		host.activity.checkAdExposure();
	}
}
