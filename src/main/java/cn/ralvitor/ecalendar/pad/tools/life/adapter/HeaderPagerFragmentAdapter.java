/*
 * Feeds a ViewPager from a fragment list and a separate title array, and hooks each page into the
 * surrounding header pager as the pager instantiates it. setFragments replaces the whole list and
 * notifies the pager. setTitles only swaps the array, so new titles are seen on the next title
 * read. setPagerInfo has to be called before pages are instantiated, or those pages are never
 * bound.
 */
package cn.ralvitor.ecalendar.pad.tools.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.HeaderPagerView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.PagerBindListener;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.PagerBinder;

import java.util.ArrayList;

/**
 * Fragment pages with their tab titles, set separately and matched by position. Inside a header
 * pager, each page that is a PagerBindListener is bound to that pager when it is instantiated.
 */
public class HeaderPagerFragmentAdapter extends FragmentPagerAdapter implements PagerBinder {
    /**
     * The adapter's own list: setFragments copies the elements into it, so later edits to the
     * caller's list don't reach the pager.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts empty so getPageTitle works before setTitles; the array may be shorter than the
     * fragment list.
     */
    private String[] titles = new String[0];
    private HeaderPagerView pagerView;

    public HeaderPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public void setPagerInfo(HeaderPagerView pagerInfo) {
        this.pagerView = pagerInfo;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the title array get an empty title; with 3 fragments and 2 titles,
        // position 2 shows "".
        return position < titles.length ? titles[position] : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds, if any, so the binding
        // below repeats whenever the pager re-instantiates a page, not just on first creation.
        Object fragment = super.instantiateItem(container, position);
        if (pagerView != null && fragment instanceof PagerBindListener) {
            ((PagerBindListener) fragment).bindPager(pagerView, position);
        }
        return fragment;
    }
}
