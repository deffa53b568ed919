/*
 * Hosts the video tabs: a MagicIndicator tab strip bound to a WeViewPager whose pages are
 * VideoPlayFragment instances, with a presenter choosing what to load. The first onCreateView
 * inflates and binds the layout once, adjusts the top padding, and uses the intent's video_from
 * extra to pick the presenter call that loads tabs. The view methods showVideoTabs and
 * showEmptyView switch between the pager and the empty layout. onVideoTabChanged moves playback
 * from currentFragment to the new page, while hideTabLoading and showTabLoading toggle autoplay on
 * the pages and pause or resume the current one. Each presenter callback and click handler returns
 * early unless the fragment is added and has an activity.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.component.widget.WeViewPager;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.video.presenter.VideoTabPresenter;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoTabListView;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoPagerAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoTabAdapter;
import cn.ralvitor.padcalendar.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class VideoTabFragment extends BaseFragment<VideoTabPresenter, VideoTabListView> implements VideoTabListView {
    WeViewPager mVideoViewpager;
    MagicIndicator mVideoTabIndicator;
    LinearLayout mVideoTopLayout;
    ETIconButtonTextView mVideoCloseTxt;
    RelativeLayout mVideoEmptyLayout;

    /**
     * Null until showVideoTabs runs, and replaced by a fresh adapter on each non-empty call, so
     * every method that reads it checks for null first.
     */
    private VideoPagerAdapter pagerAdapter;
    /**
     * Page treated as playing: set to page 0 by showVideoTabs and to the selected page by
     * onVideoTabChanged. It stays null before any tabs exist, which showTabLoading and
     * hideTabLoading guard against.
     */
    private VideoPlayFragment currentFragment;
    /**
     * Kept across onCreateView calls so that the inflated and bound layout is reused instead of
     * being inflated again.
     */
    private View rootView;

    public static VideoTabFragment newInstance() {
        return new VideoTabFragment();
    }


    @Override
    protected Class<VideoTabPresenter> getPresenterClass() {
        return VideoTabPresenter.class;
    }

    @Override
    protected Class<VideoTabListView> getModelClass() {
        return VideoTabListView.class;
    }

    /**
     * Always targets page 0, whichever page is selected, asking that VideoPlayFragment to sync its
     * current position; does nothing before the adapter has fragments.
     */
    public void resetFirstPlayer() {
        if (isAdded()) {
            if (getActivity() == null) {
                return;
            }

            if (pagerAdapter != null) {
                if (pagerAdapter.hasFragments()) {
                    pagerAdapter.getItem(0).syncCurrentPosition();
                }
            }
        }
    }

    public void checkActivityState() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void showEmptyView() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Inverse of the visibility changes made in onVideoEmptyClick and showVideoTabs.
        mVideoEmptyLayout.setVisibility(View.VISIBLE);
        mVideoViewpager.setVisibility(View.GONE);
        mVideoTabIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showTabLoading() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (pagerAdapter != null) {
            if (pagerAdapter.hasFragments()) {
                // Null entries are skipped; each remaining page gets autoplay turned back on.
                for (VideoPlayFragment fragment : pagerAdapter.getFragments()) {
                    if (fragment == null) {
                        continue;
                    }

                    fragment.setAutoPlayEnabled(true);
                }
            }
        }

        if (currentFragment == null) {
            return;
        }

        // Calls the lifecycle method directly on the child fragment rather than through the
        // fragment manager, so the current page runs its resume logic on demand.
        currentFragment.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first creation inflates and binds; any later call returns the cached view instead.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_tab, container, false);
            ButterKnife.bind(this, rootView);

            adjustTopPadding();

            applyVideoFromIntent();
        } else {
            // The cached view may still be attached to an earlier container, and a View can have
            // only one parent, so it is detached before being returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        VideoCache.getInstance().clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Hidden-state changes are forwarded to the presenter, which decides what hiding or
        // showing the tab screen does.
        presenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onVideoCloseClick() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Closing is delegated to the activity's back handling rather than done here.
        getActivity().onBackPressed();
    }

    // 点击重新尝试刷新
    public void onVideoEmptyClick() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // The pager and indicator are made visible again before refreshVideoTab runs.
        mVideoEmptyLayout.setVisibility(View.GONE);
        mVideoViewpager.setVisibility(View.VISIBLE);
        mVideoTabIndicator.setVisibility(View.VISIBLE);

        presenter.refreshVideoTab();
    }

    private void applyVideoFromIntent() {
        // Without an activity or an intent, this returns early, so the close button keeps its
        // inflated visibility and no presenter load starts.
        if (getActivity() == null) {
            return;
        }

        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }

        // 272 is the default source, 264 opens the collected videos
        int from = intent.getIntExtra("video_from", 272);
        // Example: with no extra, the default 272 hides the close button and calls
        // refreshVideoTab; 264 shows it and calls handleCollectVideoTab; any other value, say 1,
        // shows it and calls checkVideoTab.
        if (from == 272) {
            mVideoCloseTxt.setVisibility(View.GONE);

            presenter.refreshVideoTab();
        } else if (from == 264) {
            mVideoCloseTxt.setVisibility(View.VISIBLE);

            presenter.handleCollectVideoTab();
        } else {
            mVideoCloseTxt.setVisibility(View.VISIBLE);

            presenter.checkVideoTab();
        }
    }

    public void onVideoTabChanged(int position) {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (pagerAdapter == null) {
            return;
        }

        // Order matters: every page learns the new position first, then the previous current page
        // gets restartCurrentPlayback, and only then does currentFragment move to the new page and
        // get playWhenReady. Switching from page 0 to page 2 restarts page 0 and starts page 2.
        if (pagerAdapter.hasFragments()) {
            for (VideoPlayFragment fragment : pagerAdapter.getFragments()) {
                fragment.setCurrentPagePos(position);
            }

            if (currentFragment != null) {
                currentFragment.restartCurrentPlayback();
            }

            currentFragment = pagerAdapter.getItem(position);
            currentFragment.playWhenReady();
        }
    }

    private void adjustTopPadding() {
        if (getActivity() == null) {
            return;
        }

        // Only on KitKat and above is the status bar height used as top padding; setPadding also
        // sets the left, right and bottom padding to zero.
        if (StatusBarUtils.isKitKatOrAbove()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
            mVideoTopLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void showVideoTabs(List<VideoTabBean> datas) {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // A null or empty list leaves the current views untouched, so an earlier empty view or tab
        // set stays on screen.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        mVideoEmptyLayout.setVisibility(View.GONE);
        mVideoViewpager.setVisibility(View.VISIBLE);
        // The tab strip is shown only for more than one tab: one tab hides it, and three tabs show
        // it.
        mVideoTabIndicator.setVisibility(datas.size() > 1 ? View.VISIBLE : View.GONE);

        VideoTabAdapter tabAdapter = new VideoTabAdapter(getActivity(), datas, mVideoViewpager);

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(tabAdapter);
        mVideoTabIndicator.setNavigator(navigator);

        // A new adapter on the child fragment manager is built on every call, so the pages are
        // nested in this fragment and replace the old page set.
        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager());

        ViewPagerHelper.bind(mVideoTabIndicator, mVideoViewpager);

        // Each page gets its tab id and its index; for example, the third tab becomes
        // VideoPlayFragment.newInstance(id, 2).
        for (int i = 0; i < datas.size(); i++) {
            pagerAdapter.addFragment(VideoPlayFragment.newInstance(datas.get(i).id, i));
        }

        // The offscreen limit equals the tab count, so every page stays created instead of being
        // destroyed when it scrolls away.
        mVideoViewpager.setOffscreenPageLimit(datas.size());
        mVideoViewpager.setAdapter(pagerAdapter);

        // Page 0 becomes current here without playWhenReady being called, unlike in
        // onVideoTabChanged.
        currentFragment = pagerAdapter.getItem(0);
    }

    @Override
    public void hideTabLoading() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (pagerAdapter != null) {
            if (pagerAdapter.hasFragments()) {
                // Autoplay is turned off on every page, then the current page is paused through a
                // direct onPause call.
                for (VideoPlayFragment fragment : pagerAdapter.getFragments()) {
                    fragment.setAutoPlayEnabled(false);
                }
            }
        }

        if (currentFragment == null) {
            return;
        }

        currentFragment.onPause();
    }
}
