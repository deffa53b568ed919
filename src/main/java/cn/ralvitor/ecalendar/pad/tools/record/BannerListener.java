/*
 * Handles page changes and taps for a NoticeTopicBanner. Selecting a page loads its blurred
 * background, highlights its indicator dot and, for ad pages, sets the ad and reports exposure. A
 * tap opens a flagged notice's detail, or hands the ad to the ad layout.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.customviews.ETBannerView;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.padcalendar.R;

class BannerListener implements ETBannerView.IndicatorListener {
	final NoticeTopicBanner owner;
	
	BannerListener(NoticeTopicBanner owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int index) {
		if (owner.notices == null) {
			return;
		}
		
		// The blurred bitmap is requested before the bounds check, so an index past the list still
		// reaches loadBlurredBitmap.
		owner.loadBlurredBitmap(index);
		final int size = owner.notices.size();
		if (index >= size) {
			return;
		}
		ImageView imageView;

		for (int i = 0; i < size; i++) {
			imageView = (ImageView)owner.indicatorLayout.getChildAt(i);
			// Returns at the first missing indicator child, which also skips the ad exposure step
			// below.
			if (imageView == null) {
				return;
			}
			if (i == index)
				imageView.setImageResource(R.drawable.banner_point_g_sel);
			else
				imageView.setImageResource(R.drawable.banner_point_g_bg);
		}
		
		if (!owner.notices.get(index).flagged) {
			owner.adLayout.setAdInfo(owner.notices.get(index).id, 22, owner.notices.get(index).isAnchor);
			// The position code is 1-based, so page index 2 gives "-1.1.3".
			owner.adLayout.setPosInfo("", "-1.1." + (index + 1), "");
			owner.reportExposure();
		}
	}

	@Override
	public void onPageClick(int currentP) {
		if (owner.notices == null || currentP >= owner.notices.size()) {
			return;
		}

		if (owner.notices.get(currentP).flagged) {
			final EcalendarNoticeLightBean bean = owner.notices.get(currentP).noticeLight;
			if (bean != null) {
				// The detail opens at the notice's next occurrence, copied over the bean's own
				// date fields.
				bean.year = bean.nextYear;
				bean.month = bean.nextMonth;
				bean.date = bean.nextDate;
				CalendarEntryActions actions = new CalendarEntryActions(owner.activity);
				actions.openDetail(bean);
			}
		} else {
			owner.adLayout.jumpToAd(owner.notices.get(currentP));
		}
	}
	
}
