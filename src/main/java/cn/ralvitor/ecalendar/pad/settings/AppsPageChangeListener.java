/*
 * Reacts to a page selection by moving the tab indicator and preparing that page. Page 0 is filled
 * from pageData and page 1 is asked to show; other positions only move the tab.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.support.v4.view.ViewPager;

class AppsPageChangeListener implements ViewPager.OnPageChangeListener {

	final cn.ralvitor.ecalendar.pad.settings.AppsAndGameActivity activity;

	AppsPageChangeListener(cn.ralvitor.ecalendar.pad.settings.AppsAndGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
		switch (position) {
			case 0:
				// The helper is filled from pageData only on the first visit; later visits just
				// refresh its adapter.
				if (!activity.gamePageHelper.isDataLoaded()) {
					activity.gamePageHelper.loadData(activity.pageData);
				}
				activity.gamePageHelper.refreshAdapter();
				activity.setGestureEnabled(true);
				break;
			case 1:
				activity.extraPageHelper.show();
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
