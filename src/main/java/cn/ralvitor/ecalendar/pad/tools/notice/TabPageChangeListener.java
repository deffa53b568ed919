/*
 * Keeps FestivalNoticeFragment in step with its ViewPager. On each page selection it stores the
 * index, forwards it to the optional callback, marks only the matching one of up to four page
 * fragments as selected, and then reports the page. Scroll events are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final FestivalNoticeFragment outer;

	TabPageChangeListener(FestivalNoticeFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {

	}

	@Override
	public void onPageSelected(int index) {
		outer.currentIndex = index;
		if (outer.callback != null) {
			outer.callback.onPageSelected(index);
		}
		if (outer.firstPageFragment != null) {
			outer.firstPageFragment.setSelected(index == 0);
		}
		if (outer.secondPageFragment != null) {
			outer.secondPageFragment.setSelected(index == 1);
		}
		if (outer.thirdPageFragment != null) {
			outer.thirdPageFragment.setSelected(index == 2);
		}
		if (outer.fourthPageFragment != null) {
			outer.fourthPageFragment.setSelected(index == 3);
		}
		outer.reportCurrentPage();
	}
}
