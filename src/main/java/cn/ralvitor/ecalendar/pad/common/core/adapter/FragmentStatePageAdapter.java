/*
 * State-saving pager adapter over an ordered fragment list filled by addFragment. clearFragments
 * empties the list without notifying, so the pager sees the change only when the caller calls
 * notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.pad.common.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentStatePageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentStatePageAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment){
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void clearFragments() {
        if (null != fragments && !fragments.isEmpty()) {
            fragments.clear();
        }
    }
}
