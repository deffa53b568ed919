/*
 * Forwards every newly selected tab page's position to VideoTabFragment.onVideoTabChanged; scroll
 * and state callbacks keep the no-op behaviour of SimpleOnPageChangeListener.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.support.v4.view.ViewPager;

/**
 * Passes page selections of the tab pager to the fragment's onVideoTabChanged.
 */
class VideoTabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final VideoTabFragment_ViewBinding binding;
    final VideoTabFragment fragment;

    VideoTabPageChangeListener(VideoTabFragment_ViewBinding binding, VideoTabFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.onVideoTabChanged(position);
    }
}
