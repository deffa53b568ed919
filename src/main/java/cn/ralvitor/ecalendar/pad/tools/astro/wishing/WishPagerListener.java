/*
 * Keeps the wish header in step with the page that is shown. For each selected page it sets the
 * arrows, the current wish, the statistics and exposure, and the swipe-back state.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.support.v4.view.ViewPager;
import android.view.View;

class WishPagerListener implements ViewPager.OnPageChangeListener {
	final WishHeadView2 host;

	WishPagerListener(WishHeadView2 host) {
		this.host = host;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (host.pagerAdapter == null || host.pagerAdapter.items == null)
			return;

		int count = host.pagerAdapter.items.size();
		if (position >= count)
			return;
		
		host.leftArrow.setVisibility(View.VISIBLE);
		host.rightArrow.setVisibility(View.VISIBLE);
		
		// With three items, position 0 hides the left arrow, position 2 hides the right one and
		// position 1 shows both; with one item both are hidden.
		if(position == count - 1) {
			host.rightArrow.setVisibility(View.INVISIBLE);
		}
		
		if(position == 0) {
			host.leftArrow.setVisibility(View.INVISIBLE);
		}
		
		WishData wishData = host.pagerAdapter.items.get(position);
		host.setCurrentWish(wishData);
		host.statistics.setAdInfo((int) wishData.wishId, 5, 0);
		// The position string is 1-based, so position 0 gives "-2.1.1".
		host.statistics.setPosInfo(wishData.contentModel, "-2." + "1." + (position + 1), "");
		host.reportExposure();
		if (host.firstPageListener != null) {
			// Swipe-back is enabled only on position 0.
			if (position > 0) {
			  host.firstPageListener.onEnabledChanged(false);
			} else {
				host.firstPageListener.onEnabledChanged(true);
			}
		}
	}
}
