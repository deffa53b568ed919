/*
 * Shows a two-column grid of feed videos with pull-to-refresh and load-more, driven by
 * VideoFeedPresenter. The presenter answers through the VideoTabView callbacks here, such as
 * appendVideos, showVideos and onLoadMoreComplete. onLazyLoad must run first: initViews creates
 * the adapter, layout manager and player that every later callback uses. VideoCache events of type
 * "headline" keep the list in step with changes made elsewhere, such as appended pages, the
 * current position, praise and comment counts. One muted VideoPlayView is shared by all items:
 * playVideo records playingPosition and playingHolder, and stopVideo runs on pause, hide, refresh
 * and view destruction.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bus.event.RefreshVideoEvent;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.video.presenter.VideoFeedPresenter;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoTabView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.PermissionGuideCallback;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoListAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.json.JSONObject;

public class VideoListFragment extends BaseFragment<VideoFeedPresenter, VideoTabView>
        implements VideoTabView, PermissionGuideCallback, com.scwang.smartrefresh.layout.listener.OnRefreshListener, OnLoadMoreListener,
        WeRefreshRecyclerView.OnErrorRefreshListener, VideoCache.VideoEventListener,
        VideoListAdapter.OnItemClickListener {

    /**
     * Filled by VideoListFragment_ViewBinding from R.id.video_list_view when onCreateView first
     * binds, and nulled again on unbind.
     */
    WeRefreshRecyclerView mRefreshRecyclerView;

    /**
     * A single player created in initViews and reused for whichever item plays next.
     */
    VideoPlayView videoPlayView;
    /**
     * Holder of the item last passed to playVideo; stopVideo does nothing while this is null.
     */
    VideoListAdapter.VideoListHolder playingHolder;
    /**
     * Kept across view recreation so onCreateView inflates and binds only once.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private VideoListAdapter videoAdapter;
    private GridLayoutManager layoutManager;
    /**
     * playVideo compares against this to avoid restarting the item already playing; stopVideo
     * resets it.
     */
    private int playingPosition = -1; // -1表示未播放
    /**
     * The first onResume is ignored. Only later resumes post VideoListExposureTask.
     */
    private boolean skipNextResume = true;

    @Override
    protected Class<VideoFeedPresenter> getPresenterClass() {
        return VideoFeedPresenter.class;
    }

    @Override
    protected Class<VideoTabView> getModelClass() {
        return VideoTabView.class;
    }

    @Override
    public void onLazyLoad() {
        // Views come first because presenter callbacks write to videoAdapter and
        // mRefreshRecyclerView.
        initViews();
        initPresenter2();
        if (presenter != null) {
            boolean hasVideo = presenter.initVideoList();
            // The first flag is true only when initVideoList reported no videos already present.
            presenter.requestVideoList(!hasVideo, true);
        }
    }

    private void initViews() {
        VideoCache.getInstance().addListener(this);
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setEnableLoadMore(true);
        // The casts pick the overload for each listener interface, since this class implements
        // both. Their callbacks are onRefresh and onLoadMore below.
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.setEnableAutoLoadMore(true);
        mRefreshRecyclerView.setErrorRefreshListener(this);
        recyclerView = mRefreshRecyclerView.getRecyclerView();
        // Two columns, so each visible row holds up to two items.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new ScrollListener());
        videoAdapter = new VideoListAdapter(getActivity());
        videoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(videoAdapter);

        videoPlayView = new VideoPlayView(getActivity());
        videoPlayView.setRepeatMode(2);
        videoPlayView.setClearMode(true);
        // With volume 0 every item starts muted.
        videoPlayView.setVolume(0.0F);
    }

    /**
     * The exposure area runs from below the title bar to AppConfig.screenHeight. For example, a 24px status
     * bar at density 2 gives 24 + 92 = 116px as the top. Exceptions are swallowed so scroll
     * handling continues.
     */
    public void reportExposure() {
        try {
            int titleHeight = ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.dip2px(getActivity(), 46.0F);
            int bottom = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(recyclerView, titleHeight, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendVideos(List<VideoBean> videos) {
        // Presenter callbacks return early once the fragment is detached, since they touch its
        // views and resources.
        if (!isAdded()) {
            return;
        }

        mRefreshRecyclerView.finishRefresh();
        // Brings the list back from an empty view that an earlier empty page left.
        mRefreshRecyclerView.showContent();
        // Replaces the whole list, unlike showVideos, which adds to it.
        videoAdapter.setItems(videos);
        videoAdapter.notifyDataSetChanged();
        de.greenrobot.event.EventBus.getDefault().post(new RefreshVideoEvent());
        // The one-second delay lets the grid lay out the new items before autoPlayVisibleVideo
        // measures their visible rectangles.
        postRunnable(() -> {
            // The setting is read when the runnable runs, not when it is posted.
            if (!VideoCache.getInstance().videoTabAutoPlay) {
                return;
            }
            autoPlayVisibleVideo();
        }, 1000L);
    }

    @Override
    public void showVideos(List<VideoBean> videos) {
        if (!isAdded()) {
            return;
        }

        // Adds to the existing items without ending the refresh or starting autoplay.
        videoAdapter.addItems(videos);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (videoAdapter == null) {
            return;
        }

        // Starting a load hands the current items to the presenter for ad removal; finishing one
        // reports exposure of what is now on screen.
        if (isLoading) {
            presenter.handleRemoveAd(videoAdapter.getItems());
        } else {
            reportExposure();
        }
    }

    @Override
    public void hideLoading() {
        if (!isAdded()) {
            return;
        }

        mRefreshRecyclerView.finishLoadMore(false);
    }

    @Override
    public void showEmptyView() {
        if (!isAdded()) {
            return;
        }

        mRefreshRecyclerView.setEmptyView(getString(R.string.noData));
    }

    @Override
    public void showError() {
        if (!isAdded()) {
            return;
        }

        mRefreshRecyclerView.closeHeaderOrFooter();
    }

    @Override
    public void showRetry() {
        if (!isAdded()) {
            return;
        }

        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPreviousPage() {
        autoPlayVisibleVideo();
    }

    @Override
    public void onRefresh() {
        // Jumps back to the top and stops playback, since the playing item leaves the screen.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            stopVideo();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (!isAdded()) {
            return;
        }

        mRefreshRecyclerView.finishLoadMore();
    }

    @Override
    public void onLoadMoreComplete() {
        if (!isAdded()) {
            return;
        }

        mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds. Later calls detach the kept view from its old parent,
        // because Android allows a view only one parent and adding it to the new container would
        // otherwise throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void initPresenter2() {
    }

    @Override
    public void onCalendarModeChanged() {
    }

    @Override
    public boolean isPageEditable() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the player is detached while the item views still exist.
        stopVideo();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The fragment keeps its views across view recreation, so it leaves VideoCache only here.
        VideoCache.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses.
        if (!isAdded() || getActivity() == null) return;
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // The handler is created on the calling (main) thread's looper.
        Handler handler = new Handler();
        // Resumes after the first one report exposure after 500ms.
        handler.postDelayed(new VideoListExposureTask(this), 500L);
    }

    @Override
    public void onErrorRefresh() {
        if (!isAdded()) {
            return;
        }

        mRefreshRecyclerView.finishRefresh();
        // Retry from the error view uses both flags true, the same request onLazyLoad makes when
        // no videos exist.
        presenter.requestVideoList(true, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming invisible, as when another pager tab is selected, stops playback; becoming
        // visible does not restart it.
        if (!isVisibleToUser) {
            stopVideo();
        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (!isAdded()) {
            return;
        }

        // Both pull callbacks pass false as the first flag and differ only in the second (true
        // here, false in onLoadMore).
        presenter.requestVideoList(false, true);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (!isAdded()) {
            return;
        }

        presenter.requestVideoList(false, false);
    }

    @Override
    public void selectTab(int position) {
        if (!isAdded()) {
            return;
        }

        // Rebinds only the item at this position.
        videoAdapter.notifyItemChanged(position);
    }

    public void refreshItemCount(boolean isToday) {
        if (!isAdded() || mRefreshRecyclerView == null || recyclerView == null) {
            return;
        }

        if (videoAdapter == null || videoAdapter.getItemCount() <= 0) return;
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void showNextPage() {
    }

    @Override
    public void onItemClick(View v, int position) {
        // Rejects positions outside the adapter, as a click can arrive after the list changed.
        if (!isAdded() || videoAdapter == null || position < 0 || position >= videoAdapter.getItemCount()) {
            return;
        }

        // Only two item kinds react: action_type "post" opens the detail screen, and gdt_sdk
        // "kuaima" forwards the click to its ad data.
        if (StringUtils.isEqual(videoAdapter.getItems().get(position).action_type, "post")) {
            try {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // The list is stored in VideoCache under key "1" before launch. The type
                // "headline" is the same string the VideoCache callbacks below accept.
                VideoCache.getInstance().putVideoList("1", videoAdapter.getItems());
                intent.putExtra("video_position", position);
                intent.putExtra("video_type", "headline");
                intent.putExtra("video_from", 261);
                startActivity(intent);
                // Skipped when startActivity throws, since it sits in the same try block.
                VideoCache.getInstance().setDetailOpened(true);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

            // The click statistic sits outside the launch try block, so it is sent even when the
            // launch failed.
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put("pos", "feed");
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatisticsUtil.onEvent("click", videoAdapter.getItems().get(position).item_id,
                    60, 0, "", extraJson.toString());
        } else if (StringUtils.isEqual(videoAdapter.getItems().get(position).gdt_sdk, "kuaima")) {
            VideoBean bean = videoAdapter.getItems().get(position);
            // Both the bean and its ad data may be null; the click is then dropped.
            if (bean != null && bean.mETKuaiMaAdData != null) {
                bean.mETKuaiMaAdData.onClick(false);
            }
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        if (mRefreshRecyclerView != null) {
            // Stops playback, returns to the top and then triggers a refresh so items rebind in
            // the new mode.
            stopVideo();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            mRefreshRecyclerView.autoRefresh();
        }
    }

    @Override
    public void onVideoListChanged(int videoFrom, String videoType, List<VideoBean> videos, int nextPage) {
        if (!isAdded()) {
            return;
        }

        // Events for other video types are ignored.
        if (StringUtils.isEqual("headline", videoType)) {
            Logger.d("Video list append change, video from is [" + videoFrom + " video type is [" + videoType + "]");
            videoAdapter.addItems(videos);
            // Keeps the presenter's page counter in step with pages appended through VideoCache.
            presenter.setCurrentPage(nextPage);
            Handler handler = new Handler();
            // The 300ms delay gives the grid time to lay out the appended items before exposure is
            // measured.
            handler.postDelayed(new VideoListExposureTask(this), 300L);
        }
    }

    @Override
    public void onVideoPositionChanged(int videoFrom, String videoType, int position) {
        if (!isAdded()) {
            return;
        }

        if (StringUtils.isEqual("headline", videoType)) {
            Logger.d("Video position change, video from is [" + videoFrom + " video type is [" + videoType + "]");
            if (videoAdapter.getItems() != null && !videoAdapter.getItems().isEmpty()) {
                for (VideoBean videoBean : videoAdapter.getItems()) {
                    // Clears the hot comments on every item before moving to the reported
                    // position.
                    videoBean.mHotCommentList = null;
                }
            }
            layoutManager.scrollToPosition(position);
            // scrollToPositionWithOffset with offset 0 places the item's top at the top of the
            // grid.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onVideoPraiseChanged(int videoFrom, String videoType, int position, int praiseType, long praiseNum) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        Logger.d("Video praise change, video from is [" + videoFrom + " video type is [" + videoType + "]");
        if (StringUtils.isEqual("headline", videoType)) {
            // The presenter updates the matching item in the adapter's list.
            presenter.handleVideoPraise(position, praiseType, videoAdapter.getItems(), praiseNum);
        }
    }

    @Override
    public void onVideoCommentChanged(int videoFrom, String videoType, int position, long commentNum) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        Logger.d("Video comment change, video from is [" + videoFrom + " video type is [" + videoType + "]");
        if (StringUtils.isEqual("headline", videoType)) {
            presenter.handleVideoComment(position, commentNum, videoAdapter.getItems());
        }
    }

    private void playVideo(VideoListAdapter.VideoListHolder holder, int position) {
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            // A null holder or a position outside the list does nothing.
            if (holder == null || position < 0 || position >= videoAdapter.getItems().size()) {
                return;
            }
            // Because of this check, repeated idle-scroll calls for the same item do not restart
            // it.
            if (playingPosition == position) {
                return;
            }
            // The previous item is stopped before the new position and holder are recorded.
            stopVideo();
            playingPosition = position;
            playingHolder = holder;
            VideoBean item = videoAdapter.getItems().get(playingPosition);
            videoPlayView.setCoverImage(item.img_url, ImageView.ScaleType.CENTER_CROP, false);
            // Items with direction "V" crop both video and cover to fill; all others fit inside,
            // so the image is not cut.
            if (StringUtils.isEqual(item.direction, "V")) {
                videoPlayView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.CENTER_CROP);
                videoPlayView.setCoverImage(item.img_url, ImageView.ScaleType.CENTER_CROP, false);
            } else {
                videoPlayView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.FIT_CENTER);
                videoPlayView.setCoverImage(item.img_url, ImageView.ScaleType.FIT_CENTER, false);
            }
            videoPlayView.setVideoPath(item.play_url);
            // Playback starts only when the player has no parent.
            if (videoPlayView.getParent() != null) {
                return;
            }
            if (videoPlayView == null || videoPlayView.getVideoUri() == null) {
                return;
            }
            // When the tag matches the current URI, playback starts only if not started yet.
            // Otherwise it always starts.
            if (videoPlayView.getTag() != null && videoPlayView.getTag().equals(videoPlayView.getVideoUri().toString())) {
                if (!videoPlayView.isStarted()) {
                    videoPlayView.startPlay();
                }
            } else {
                // 播放新视频
                videoPlayView.startPlay();
            }
            videoPlayView.setPreparedListener(new VideoPlayViewListener(this));

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void stopVideo() {
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }

            // Nothing is stopped when no valid position or holder is recorded.
            if (playingPosition < 0 || playingPosition >= videoAdapter.getItems().size() ||
                    playingHolder == null) {
                return;
            }
            ViewParent oldParent = videoPlayView.getParent();
            // The player is removed only from a FrameLayout parent.
            if (oldParent != null && oldParent instanceof FrameLayout) {
                ((FrameLayout) oldParent).removeView(videoPlayView);
            }
            // 停止并清理
            videoPlayView.stopPlay();
            // Resetting to -1 lets a later playVideo call for the same position go ahead.
            playingPosition = -1;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Plays the first fully visible video item. Child index i is counted among attached children,
     * and the adapter position comes from the holder. For example, first 4 and last 7 give
     * itemCount 4, so children 0 to 3 are checked.
     */
    private void autoPlayVisibleVideo() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (layoutManager == null) {
            return;
        }

        try {
            if (!VideoCache.getInstance().videoTabAutoPlay) {
                return;
            }
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            // Counts visible adapter positions, while getChildAt below indexes attached children
            // from 0.
            int itemCount = layoutManager.findLastVisibleItemPosition() - firstItem + 1;
            for (int i = 0; i < itemCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView == null) {
                    continue;
                }
                // Can view all of video width and height?
                Rect rect = new Rect();
                // getLocalVisibleRect gives the visible part in the item's own coordinates. A
                // 300px item with 50px clipped at the top yields top 50, so it is skipped; only
                // top 0 with bottom 300 qualifies.
                itemView.getLocalVisibleRect(rect);
                int height = itemView.getHeight();
                if (rect.top != 0 || rect.bottom != height) {
                    continue;
                }
                // Only VideoListHolder items play; holders of any other type are passed over.
                VideoListAdapter.BaseHolder holder = (VideoListAdapter.BaseHolder) recyclerView.getChildViewHolder(itemView);
                if (holder instanceof VideoListAdapter.VideoListHolder) {
                    playVideo((VideoListAdapter.VideoListHolder) holder, holder.getAdapterPosition());
                    // Stops at the first fully visible video, so at most one plays.
                    return;
                }
            }

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Starts autoplay and exposure reporting each time scrolling comes to rest.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acting only on idle avoids measuring and starting playback on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVisibleVideo();

                reportExposure();
            }
        }
    }
}
