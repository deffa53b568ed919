/*
 * Serves video play fragments to a ViewPager from a list filled in the order addFragment is
 * called, so the n-th fragment added becomes page n. The page count is the list size at the moment
 * the pager asks. getItem returns the stored instance rather than building a new fragment.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ralvitor.ecalendar.pad.module.video.ui.VideoPlayFragment;

import java.util.ArrayList;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<VideoPlayFragment> fragments = new ArrayList<>();

    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(VideoPlayFragment fragment) {
        fragments.add(fragment);
    }

    public ArrayList<VideoPlayFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public boolean hasFragments() {
        return fragments != null && !fragments.isEmpty();
    }

    @Override
    public VideoPlayFragment getItem(int position) {
        return fragments.get(position);
    }
}
