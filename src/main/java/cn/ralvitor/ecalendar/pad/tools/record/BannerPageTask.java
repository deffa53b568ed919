/*
 * Resizes the banner, rebinds its current notices, then replays page selection for the current
 * screen to refresh the indicators and exposure.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class BannerPageTask implements Runnable {
	final NoticeTopicBanner owner;

	BannerPageTask(NoticeTopicBanner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateBannerSize();
		owner.setNotices(owner.notices);

		if (owner.indicatorListener != null) {
			owner.indicatorListener.onPageSelected(owner.banner.getmCurrentScreen());
		}

	}
}
