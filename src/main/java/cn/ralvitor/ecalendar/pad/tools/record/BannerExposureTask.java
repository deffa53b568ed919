/*
 * Runnable that makes a NoticeTopicBanner report its ad exposure when it runs.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class BannerExposureTask implements Runnable {

	final NoticeTopicBanner owner;

	BannerExposureTask(NoticeTopicBanner nw) {
		owner = nw;
	}

	@Override
	public void run() {
		owner.reportExposure();
	}

}
