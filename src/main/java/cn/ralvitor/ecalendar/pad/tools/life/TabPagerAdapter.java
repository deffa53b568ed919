/*
 * Supplies the fragments of the tab pager and their titles from two parallel lists: fragments set
 * by setFragments and TabItems set by setTabs. Both setters copy into the adapter's own lists.
 * Only setFragments notifies the pager, so tabs should be set first, as item ids and titles are
 * read from the tab list at the same positions.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.MainDataPager.PagerCallback;
import cn.ralvitor.ecalendar.pad.tools.life.bean.TabItem;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<TabItem> tabs = new ArrayList();
    private PagerCallback pagerListener;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so every notifyDataSetChanged makes the pager drop and rebuild all
        // its pages.
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the fragment list give null instead of throwing.
        if (this.fragments == null || position <= -1 || position >= this.fragments.size()) {
            return null;
        }
        return this.fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Pages are keyed by tab id rather than position, so the tab list must hold at least as
        // many entries as there are fragments, or this throws.
        return this.tabs.get(position).id;
    }

    @Override
    public int getCount() {
        if (this.fragments != null) {
            return this.fragments.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (this.tabs == null || position <= -1 || position >= this.tabs.size()) {
            return "";
        }
        return this.tabs.get(position).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment already held by the FragmentManager; the
        // callback is set on it every time, so pages built later get the latest listener.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof LifeListFragment) {
            ((LifeListFragment) fragment).setCallback(this.pagerListener);
        }
        return fragment;
    }

    public void setTabs(List<TabItem> list) {
        this.tabs.clear();
        this.tabs.addAll(list);
    }

    public void setPagerListener(PagerCallback listener) {
        this.pagerListener = listener;
    }
}
