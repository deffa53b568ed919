/*
 * Supplies tab fragments and titles to a ViewPager. Each setFragments call stamps a time that
 * shifts every item id, and getItemPosition always returns POSITION_NONE, so every page is rebuilt
 * with the new fragments.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.MainDataPager;
import cn.ralvitor.ecalendar.pad.tools.life.bean.TabItem;

import java.util.ArrayList;
import java.util.List;

public class LifePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	private List<TabItem> tabs;
	private MainDataPager.PagerCallback config;
	private long lastUpdateTime;

	public LifePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		// FragmentPagerAdapter finds existing fragments by item id. Adding the stamp means a
		// position 2 item gets id T+2, so old fragments are not reused.
		this.lastUpdateTime = System.currentTimeMillis();
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions out of range, or no list yet, return null.
		if (fragments != null && position > -1 && position < fragments.size()) {
			return fragments.get(position);
		}
		return null;
	}

	/**
	 * 数据更新后，刷新fragment
	 */
	@Override
	public long getItemId(int position) {
		return super.getItemId(position) + lastUpdateTime;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Missing tabs or out-of-range positions give an empty title.
		return (tabs != null && position > -1 && position < tabs.size() ? tabs.get(position).name : "");
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every page must be a TabListFragment. The callback is set again here because a fragment
		// may come back from the FragmentManager without it.
		TabListFragment fragment = (TabListFragment) super.instantiateItem(container, position);
		if(null != fragment){
			fragment.setTabChangeListener(config);
		}
		return fragment;
	}

	public void setTabs(List<TabItem> tabs) {
		this.tabs = tabs;
	}

	public void setConfig(MainDataPager.PagerCallback config) {
		this.config = config;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
