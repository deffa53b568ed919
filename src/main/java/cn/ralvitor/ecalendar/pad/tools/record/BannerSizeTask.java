package cn.ralvitor.ecalendar.pad.tools.record;

/**
 * Posted after binding so the ad exposure check runs once the banner has been laid out.
 */
class BannerSizeTask implements Runnable {

	final NoticeTopicBanner owner;

	BannerSizeTask(NoticeTopicBanner nw) {
		owner = nw;
	}

	@Override
	public void run() {
		owner.reportExposure();
	}

}
