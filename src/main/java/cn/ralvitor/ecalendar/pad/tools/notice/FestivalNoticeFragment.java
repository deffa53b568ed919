/*
 * Shows a tab strip over a pager of up to four NoticeListFragment2 pages, each built with its own
 * negative type code (-8, -4, -5, -6) and the shared list-attach listener. The whole view tree is
 * built once in onCreate and handed back by onCreateView. The pager adapter keeps page fragments
 * in four fields, whether getItem creates them or the child fragment manager restores them.
 * reportCurrentPage passes the current page's list view to the hosting activity. onResume and
 * onPause set each cached page's selected flag from currentIndex.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.tools.record.RefreshableListHost;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

public class FestivalNoticeFragment extends BaseFragment2 {
	private View contentView;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	NoticeListFragment2 firstPageFragment;
	NoticeListFragment2 secondPageFragment;
	NoticeListFragment2 thirdPageFragment;
	NoticeListFragment2 fourthPageFragment;
	RefreshableListHost recordHost;
	int currentIndex = 0;
	private String[] pageTitles;
	OnPageSelectedListener callback;

	private NoticeListFragment2.ListAttachListener festivalChangeListener = new ListViewCallbackAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity does not implement RefreshableListHost the cast throws; the exception is
		// swallowed and recordHost stays null, which reportCurrentPage checks for.
		try {
			recordHost = (RefreshableListHost) getActivity();
		} catch (Exception e) {
		}
		// Building the views here means contentView already exists when onCreateView is called, so
		// onCreateView only has to return it.
		initViews();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view is reused each time; a view that still has a parent cannot be added to a
		// new container, so it is detached first.
		if(contentView != null && contentView.getParent() != null) {
			((ViewGroup)contentView.getParent()).removeView(contentView);
		}
		
		return contentView;
	}
	
	public void initViews() {
		// Inflated with no parent, so it stays unattached until onCreateView returns it.
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice_list, null);
		pageTitles = getActivity().getResources().getStringArray(R.array.festival_type_);
		indicator = (TabPageIndicator) contentView.findViewById(R.id.indicator);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		indicator.setIndicatorWidthSelfAdaption(true);
		indicator.setTabColors(getResources().getColor(R.color.color_333333), getResources().getColor(R.color.trans));
		indicator.setBackgroundColor(getResources().getColor(R.color.white));
		// Page fragments are registered with this fragment's child manager, not the activity's
		// fragment manager.
		FestivalPagerAdapter adapter = new FestivalPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		// currentIndex must be set through setCurrentIndex before onCreate for the pager to open
		// on that page.
		viewPager.setCurrentItem(currentIndex);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(pageChangeListener);
	}

	class FestivalPagerAdapter extends FragmentPagerAdapter {

		public FestivalPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count comes from the title array, not from the four page fields.
			return pageTitles.length;
		}

		// each tab lists the notices of its own type code
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				if(firstPageFragment == null) {
					// Only the page whose position equals currentIndex is created as selected;
					// with currentIndex 0, only this first page gets true.
					firstPageFragment = NoticeListFragment2.newInstance(currentIndex == position, -8, festivalChangeListener);
				}
				return firstPageFragment;
			case 1:
				if(secondPageFragment == null) {
					secondPageFragment = NoticeListFragment2.newInstance(currentIndex == position, -4, festivalChangeListener);
				}
				return secondPageFragment;
			case 2:
				if(thirdPageFragment == null) {
					thirdPageFragment = NoticeListFragment2.newInstance(currentIndex == position, -5, festivalChangeListener);
				}
				return thirdPageFragment;
			case 3:
				if(fourthPageFragment == null) {
					fourthPageFragment = NoticeListFragment2.newInstance(currentIndex == position, -6, festivalChangeListener);
				}
				return fourthPageFragment;
			default:
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the title array whatever position is passed.
			return pageTitles[position % pageTitles.length].toUpperCase();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment manager may return an existing or restored fragment here without
			// calling getItem, so storing it keeps the fields pointing at the pages actually
			// shown; a field that is already set is kept.
			Object obj = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				if(firstPageFragment == null) {
					firstPageFragment = (NoticeListFragment2) obj;
				}
				break;
			case 1:
				if(secondPageFragment == null) {
					secondPageFragment = (NoticeListFragment2) obj;;
				}
				break;
			case 2:
				if(thirdPageFragment == null) {
					thirdPageFragment = (NoticeListFragment2) obj;
				}
				break;
			case 3:
				if(fourthPageFragment == null) {
					fourthPageFragment = (NoticeListFragment2) obj;;
				}
				break;
			default:
				return null;
			}
			
			return obj;
		}

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new FestivalNoticePageListener(this);

	/**
	 * Does nothing for an index outside 0 to 3, for a page not yet created, or when the activity
	 * is not a RefreshableListHost.
	 */
	final void reportCurrentPage() {
		switch (currentIndex) {
		case 0:
			if (firstPageFragment != null && recordHost != null) {
				recordHost.setListView(firstPageFragment.getListView());
			}
			break;
		case 1:
			if (secondPageFragment != null && recordHost != null) {
				recordHost.setListView(secondPageFragment.getListView());
			}
			break;
		case 2:
			if (thirdPageFragment != null && recordHost != null) {
				recordHost.setListView(thirdPageFragment.getListView());
			}
			break;
		case 3:
			if (fourthPageFragment != null && recordHost != null) {
				recordHost.setListView(fourthPageFragment.getListView());
			}
			break;
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Every cached page is cleared, whichever one is current.
		if (firstPageFragment != null) {
			firstPageFragment.setSelected(false);
		}
		if (secondPageFragment != null) {
			secondPageFragment.setSelected(false);
		}
		if (thirdPageFragment != null) {
			thirdPageFragment.setSelected(false);
		}
		if (fourthPageFragment != null) {
			fourthPageFragment.setSelected(false);
		}
		// Ends the analytics page that onResume starts under the same name.
		MobclickAgent.onPageEnd("main.recordView.festival");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the cached page matching currentIndex is marked selected; with currentIndex 2 only
		// the third page gets true.
		if (firstPageFragment != null) {
			firstPageFragment.setSelected(currentIndex == 0);
		}
		if (secondPageFragment != null) {
			secondPageFragment.setSelected(currentIndex == 1);
		}
		if (thirdPageFragment != null) {
			thirdPageFragment.setSelected(currentIndex == 2);
		}
		if (fourthPageFragment != null) {
			fourthPageFragment.setSelected(currentIndex == 3);
		}
		MobclickAgent.onPageStart("main.recordView.festival");
	}
	
	public void setCurrentIndex(int index){
		this.currentIndex = index;
	}
	
	/**
	 * The selection flag travels in the arguments bundle under the key "isSelect".
	 */
	public static FestivalNoticeFragment newInstance(boolean isSelect){
		FestivalNoticeFragment mFestivalNoticeFragment = new FestivalNoticeFragment();
		Bundle arg = new Bundle();
		arg.putBoolean("isSelect", isSelect);
		mFestivalNoticeFragment.setArguments(arg);
		return mFestivalNoticeFragment;
	}
	
	public void setCallback(OnPageSelectedListener cb) {
		this.callback = cb;
	}
}
