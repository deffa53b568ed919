/*
 * Feeds a view pager with a list of fragments and a parallel list of tab items that supply each
 * page's title and id. Both lists are replaced wholesale by their setters, but only setFragments
 * triggers a refresh. Pages that are LifeTabFragment receive the shared pager callback each time
 * the pager instantiates them.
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

public class FragmentTabAdapter extends FragmentPagerAdapter {
    /**
     * The setter copies the caller's elements into this list, so later changes to the caller's
     * list reach the pager only through another setFragments call.
     */
    private ArrayList<Fragment> fragments = new ArrayList();
    private List<TabItem> tabs = new ArrayList();
    private MainDataPager.PagerCallback listener;

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getItem(int position) {
        if (this.fragments == null || position <= -1 || position >= this.fragments.size()) {
            return null;
        }
        return this.fragments.get(position);
    }

    // -2 is POSITION_NONE, so every page is recreated on notifyDataSetChanged()
    public int getItemPosition(Object object) {
        return -2;
    }

    /**
     * Ids come from tabs, not fragments, so tabs needs at least as many entries as fragments or
     * this throws IndexOutOfBoundsException. FragmentPagerAdapter tags fragments by this id, so
     * two tabs with the same id would share one fragment.
     */
    public long getItemId(int position) {
        return this.tabs.get(position).id;
    }

    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }

    public CharSequence getPageTitle(int position) {
        if (this.tabs == null || position <= -1 || position >= this.tabs.size()) {
            return "";
        }
        return this.tabs.get(position).name;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof LifeTabFragment) {
            ((LifeTabFragment) obj).setListener(this.listener);
        }
        return obj;
    }

    /**
     * No notifyDataSetChanged here, so new titles appear only on the next refresh, for example the
     * one setFragments triggers; call this first.
     */
    public void setTabs(List<TabItem> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
    }

    /**
     * The listener is handed to pages only in instantiateItem, so already created pages get it
     * when next instantiated.
     */
    public void setListener(MainDataPager.PagerCallback listener) {
        this.listener = listener;
    }
}
