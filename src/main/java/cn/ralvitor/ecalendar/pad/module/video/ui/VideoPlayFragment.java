/*
 * Plays a vertically paged feed of videos and video ads in a RecyclerView, where a top-gravity
 * pager snap helper shows one item per page and every page selection goes through
 * switchToPosition. Lazy loading seeds the list from VideoCache for the tab id in the arguments,
 * or asks the presenter for it, and the presenter answers through the VideoDetailView callbacks
 * that append items, toggle loading and confirm likes, shares and comments. currentPosition and
 * currentHolder are the shared state behind nearly every handler, so most handlers first check
 * that the fragment is attached and that the index falls inside the adapter's items. Page changes,
 * lifecycle pauses and PlayerCallback events feed StatisticsUtil reports, and playStartTime times
 * how long the current item was on screen. Comments are typed in a CommentInputDialog and listed
 * in a VideoCommentFragment.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.util2.UrlParamUtils;
import cn.ralvitor.ecalendar.pad.common.util.KeyboardStateDetector;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.ad.video.AdDownloadManager;
import cn.ralvitor.ecalendar.pad.ad.video.GravitySnapListener;
import cn.ralvitor.ecalendar.pad.ad.video.GravityPagerSnapHelper;
import cn.ralvitor.ecalendar.pad.ad.video.listener.PlaybackPositionListener;
import cn.ralvitor.ecalendar.pad.video.presenter.VideoDetailPresenter;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoDetailView;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoFeedAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.CommentInputDialog;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.GuideLayout;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoBaseHolder;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoKmAdHolder;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoPlayHolder;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoTtAdHolder;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.album.data.task.media.AlbumThumbnailTask;
import cn.ralvitor.ecalendar.pad.tools.read.CollectTipDialog;
import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoPlayFragment extends BaseFragment<VideoDetailPresenter, VideoDetailView> implements VideoDetailView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        VideoFeedAdapter.VideoActionListener, VideoCommentFragment.CommentActionListener, ShareMenuResources.ShareItemListener,
        CommentInputDialog.CommentSendListener, WeRefreshRecyclerView.OnErrorRefreshListener, PlaybackPositionListener {
    /**
     * initRecyclerView reads these views right after ButterKnife.bind in onCreateView, so they
     * must be populated by that point.
     */
    WeRefreshRecyclerView mRefreshRecyclerView;
    RelativeLayout mContentLayout;
    TextView mCommentTxt;
    ViewStub guideStub;
    private View rootView;
    private RecyclerView recyclerView;
    private VideoFeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The page index that the host reports through setCurrentPagePos; playWhenReady plays only
     * while it equals videoPagePos.
     */
    private int currentPagePos;
    /**
     * Stays -1 until loadIntentData reads the video_position extra; it indexes adapter.getItems(),
     * so each reader checks it against the list bounds first.
     */
    private int currentPosition = -1; //本栏目下的播放位置
    /**
     * Holds the elapsedRealtime value from when the current item started showing; reportExitStat
     * subtracts it from the current time, so a start at 10000 ms and an exit at 25500 ms gives a
     * use_time of 15500.
     */
    private long playStartTime;
    /**
     * True when the video_from extra equals 272, which includes an absent extra because 272 is its
     * default; it hides the comment text for post items.
     */
    private boolean fromHomeSource;
    /**
     * Holds the holder of the item at currentPosition, assigned only when switchToPosition finds
     * that holder laid out, and null before the first such switch; its runtime type chooses the
     * branch in the stop, pause, resume and stat methods.
     */
    private VideoBaseHolder currentHolder;
    /**
     * Takes the return value of pauseIfPlaying when onPause pauses playback; while it is true
     * pausePlayback does nothing, and onResume clears it and resumes only when it is true.
     */
    private boolean pausedByUser;
    /**
     * Set by onErrorRefresh and showLike; the next showRelatedVideos clears it and schedules
     * playWhenReady.
     */
    private boolean pendingAutoPlay;
    /**
     * When false, onResume skips resuming, but pausedByUser stays set so a later resume with this
     * enabled still resumes.
     */
    private boolean autoPlayEnabled = true;
    /**
     * This fragment's page index, read from the video_page_pos argument that newInstance stores.
     */
    private int videoPagePos;
    /**
     * Set on the first showGuide call, so the guide check runs at most once per instance.
     */
    private boolean guideShown;
    /**
     * Created on the first reply request made while logged in, and reused for later ones.
     */
    CommentInputDialog commentDialog;
    /**
     * Built once, then posted 100 ms after each dialog show to set the resize mode and toggle the
     * keyboard.
     */
    private Runnable softInputRunnable;
    /**
     * Set by openComments and read in the share callback to choose "fenxiang" or "more" for the
     * stat.
     */
    private boolean fromShareButton;
    /**
     * Watches mContentLayout for keyboard changes; onDestroyView removes the listener and
     * onCreateView adds it back when it reuses the cached rootView.
     */
    private KeyboardStateDetector contentScrollHelper;
    private SharePopupDialog shareDialog;
    /**
     * Starts as the item's img_url, is replaced by a local cache path when ImageLoaderManager2 has
     * one, and is replaced again by the thumbnail task's file path if that path is not blank.
     */
    private String shareImageUrl;
    private KeyboardStateDetector.KeyboardListener contentScrollListener;
    /**
     * Holds the most recently shown comment list, which each onVideoCommentClick replaces;
     * showTopComments inserts new comments into it.
     */
    private VideoCommentFragment commentFragment;
    /**
     * Set by the host and told to show or hide its comment entry in step with mCommentTxt.
     */
    private CommentEntryListener playStateListener;

    /**
     * 视频观看上报
     */
    private void reportWatchingStat() {
        // Records a "watching" stat with the item's source for the item at currentPosition, and
        // does nothing when the index is out of range; PlayerCallback.onWatchingStart triggers it,
        // and any exception is only logged.
        try {
            if (currentPosition >= 0 && currentPosition < adapter.getItems().size()) {
                VideoBean videoBean = adapter.getItems().get(currentPosition);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", videoBean.source);
                jsonObject.put("content_type", "video");
                StatisticsUtil.recordStat("watching", videoBean.item_id, 60,
                        0, "", jsonObject.toString());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 上传开始播放
     */
    private void reportPlayStat() {
        // Works like reportWatchingStat but records "play"; PlayerCallback.onPlayStart triggers
        // it.
        try {
            if (currentPosition >= 0 && currentPosition < adapter.getItems().size()) {
                VideoBean videoBean = adapter.getItems().get(currentPosition);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", videoBean.source);
                jsonObject.put("content_type", "video");
                StatisticsUtil.recordStat("play", videoBean.item_id, 60,
                        0, "", jsonObject.toString());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    /**
     * 视频页面展示统计
     */
    private void reportPageViewStat() {
        // Sends a page_view stat tagged with the presenter's video tab id, then a "view" ad event
        // for the same item; content_type comes from the holder's class and is left out when
        // currentHolder is none of the three holder types, null included.
        try {
            //记录播放开始时间
            if (currentPosition < adapter.getItems().size()) {
                VideoBean videoBean = adapter.getItems().get(currentPosition);
                // Restarting the timer here means the exit stat measures time from this page view,
                // which also covers the case where resumePlayback calls this method.
                playStartTime = SystemClock.elapsedRealtime();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("from", String.valueOf(presenter.getVideoType()));
                jsonObject.put("type", videoBean.source);
                jsonObject.put("source", videoBean.source);
                if (currentHolder instanceof VideoPlayHolder) {
                    jsonObject.put("content_type", "video");
                } else if (currentHolder instanceof VideoTtAdHolder) {
                    jsonObject.put("content_type", "ad_video");
                } else if (currentHolder instanceof VideoKmAdHolder) {
                    jsonObject.put("content_type", "ad_video");
                }
                StatisticsUtil.recordStat("page_view", -1L, 60,
                        0, presenter.getVideoTabId(), jsonObject.toString());
                // content_model is turned into text and parsed as a JSON object; text that is not
                // an object makes the constructor throw, which skips this ad event while the
                // page_view above stays recorded.
                StatisticsUtil.sendAdEvent("view", videoBean.item_id, 60,
                        0, "", jsonObject.toString(), "" + new JSONObject("" + videoBean.content_model));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频页面退出统计
     */
    private void reportExitStat() {
        // Reports an exit event only for a regular video holder, because ad holders do not expose
        // mVideoView; total_time and end_time are the player's duration and current position.
        try {
            if (currentPosition < adapter.getItems().size() && currentHolder instanceof VideoPlayHolder) {
                VideoBean bean = adapter.getItems().get(currentPosition);
                VideoPlayHolder playHolder = (VideoPlayHolder) currentHolder;
                JSONObject jsonObject = new JSONObject();
                // use_time is the wall time since the last page view or resume, not the playback
                // time; a 15500 ms stay on a paused video still counts the whole 15500.
                jsonObject.put("use_time", SystemClock.elapsedRealtime() - playStartTime);
                jsonObject.put("total_time", playHolder.mVideoView.getDuration());
                jsonObject.put("end_time", playHolder.mVideoView.getCurrentPosition());
                jsonObject.put("type", bean.source);
                StatisticsUtil.sendAdEvent("exit", bean.item_id, 60,
                        0, "", jsonObject.toString(), "" + new JSONObject("" + bean.content_model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both the fragment arguments and the host activity's intent, so nothing happens if
     * either is missing; exceptions are logged and leave the list empty.
     */
    private void loadIntentData() {
        try {
            Intent intent = getActivity().getIntent();
            Bundle bundle = getArguments();
            if (bundle != null && intent != null) {
                String tabId = bundle.getString("video_tab_id", "");
                // Arguments come from newInstance. The starting position, type, source and id
                // come from the hosting activity's intent.
                videoPagePos = bundle.getInt("video_page_pos", 0);
                // The cached list is keyed by the tab id from the arguments; a null or empty list
                // means the feed must be fetched.
                List<VideoBean> videoList = VideoCache.getInstance().getVideoList(tabId);
                // The starting index is taken as given from the intent, with 0 as the default, and
                // is used directly as the scroll target below.
                currentPosition = intent.getIntExtra("video_position", 0);
                String videoType = intent.getStringExtra("video_type");
                // Falls back to 272 when the extra is missing, which also sets fromHomeSource to
                // true.
                int videoFrom = intent.getIntExtra("video_from", 272);
                if (adapter != null) {
                    adapter.setTabType(videoFrom);
                }
                fromHomeSource = videoFrom == 272;
                String videoId = intent.getStringExtra("video_id");

                // The presenter learns whether the list came from the cache, so it can set up
                // paging for either case.
                boolean isEmptyList = videoList == null || videoList.isEmpty();
                presenter.initVideoListData(videoFrom, videoType, currentPosition, videoId, tabId, isEmptyList);
                if (!isEmptyList) {
                    // Ad entries are filtered out of the cached list before it reaches the
                    // adapter, and the cache is cleared afterwards so it is used only once.
                    VideoListBean.filterAdData(videoList);
                    adapter.replaceItems(videoList);
                    VideoCache.getInstance().clearCache();
                    // The outer post waits until the new items are laid out so the scroll can put
                    // currentPosition at the top; the inner post waits for that scroll's layout so
                    // findViewHolderForAdapterPosition in switchToPosition can find the holder.
                    recyclerView.post(() -> {
                        layoutManager.scrollToPositionWithOffset(currentPosition, 0);
                        recyclerView.post(this::playWhenReady);
                    });
                } else {
                    // With no cache the first page is requested, and its items arrive through
                    // showRelatedVideos.
                    presenter.requestVideoList(true, true);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Marks the guide as handled before checking the first-play preference, so the check is not
     * repeated even when the guide is not shown.
     */
    private void showGuide() {
        boolean isFirstPlay = CalendarPreferences.getInstance(ApplicationManager.appContext).isFirstVideoPlay();
        guideShown = true;
        //是否是首次播放
        if (isFirstPlay) {
            //引导点击
            if (guideStub == null) {
                // The first time, the stub is inflated and the click listener goes on the inflated
                // GuideLayout, which the listener receives together with this fragment.
                guideStub = (ViewStub) rootView.findViewById(R.id.video_guide_stub_layout);
                guideStub.inflate();
                GuideLayout guideLayout = (GuideLayout) rootView.findViewById(R.id.video_guide_layout);
                guideLayout.setOnClickListener(new VideoPlayTipClickListener(this));
            } else {
                guideStub.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The detector and listener are kept in fields so onDestroyView can detach the listener and
     * onCreateView can attach it again.
     */
    private void initScrollHelper() {
        contentScrollHelper = new KeyboardStateDetector(mContentLayout);
        contentScrollListener = new VideoPlayDialogListener(this);
        contentScrollHelper.addListener(contentScrollListener);
    }

    /**
     * Builds the runnable only once; it captures the fragment, not a particular dialog, so it
     * always acts on the commentDialog present when it runs.
     */
    private void initSoftInputRunnable() {
        if (softInputRunnable == null) {
            softInputRunnable = () -> {
                // The runnable runs 100 ms after it is posted, so the fragment may have detached
                // in the meantime.
                if (!isAdded() || getActivity() == null) return;
                if (commentDialog != null && commentDialog.getWindow() != null) {
                    // Sets the dialog window to resize for the keyboard before the keyboard is
                    // toggled, so the input stays above it.
                    commentDialog.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, 0);
                }
            };
        }
    }

    /**
     * Does nothing without an activity, which would leave adapter and recyclerView null for the
     * later callers that use them.
     */
    private void initRecyclerView() {
        if (getActivity() == null) return;
        applyTitleBarPadding(ScreenUtils.getStatusBarHeight(getActivity()));
        // Pull-to-refresh is turned off, so only load-more paging is active; onRefreshComplete and
        // onLoadMoreComplete both end load-more states.
        mRefreshRecyclerView.setEnableRefresh(false);
        mRefreshRecyclerView.setEnableOverScrollDrag(false);
        mRefreshRecyclerView.setEnableOverScrollBounce(false);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.setErrorRefreshListener(this);
        recyclerView = mRefreshRecyclerView.getRecyclerView();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new VideoFeedAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The snap helper pages one item at a time aligned to the top, and PageSelectListener
        // turns each settled page into switchToPosition(position, false).
        GravityPagerSnapHelper pageSnapAttacher = new GravityPagerSnapHelper(Gravity.TOP, true,
                new PageSelectListener());
        pageSnapAttacher.attachToRecyclerView(recyclerView);
        initScrollHelper();
        // Registers this fragment on the shared download manager so onPositionChanged receives its
        // updates; onDestroy clears it.
        AdDownloadManager.getInstance().setListener(this);
    }

    /**
     * Both class hooks tell BaseFragment which presenter and view types to pair with this
     * fragment.
     */
    @Override
    protected Class<VideoDetailPresenter> getPresenterClass() {
        return VideoDetailPresenter.class;
    }

    @Override
    protected Class<VideoDetailView> getModelClass() {
        return VideoDetailView.class;
    }

    /**
     * Loading waits for this hook; loadIntentData needs the adapter, layout manager and
     * recyclerView that onCreateView set up.
     */
    @Override
    public void onLazyLoad() {
        loadIntentData();
    }

    /**
     * 同步当前播放位置
     */
    public void syncCurrentPosition() {
        // Passes currentPosition to the presenter as it is, -1 included before any data has
        // loaded.
        if (!isAdded() || getActivity() == null) return;
        presenter.handleCurrentPositionSync(currentPosition);
    }

    /**
     * 首次播放当前位置的视频
     */
    public void playWhenReady() {
        // Returns early when the fragment is detached, when the list is empty, or when this
        // fragment's page is not the selected one, so off-screen pages do not start playing.
        if (!isAdded() || getActivity() == null) return;
        if (adapter.getItemCount() == 0) {
            return;
        }
        // videoPagePos comes from the arguments and currentPagePos from setCurrentPagePos; for
        // example page 2 stays silent while the host reports page 1.
        if (videoPagePos != currentPagePos) {
            return;
        }
        adapter.setHasMore(true);
        // An unset position of -1 is mapped to the first item, index 0.
        int position = currentPosition == -1 ? 0 : currentPosition;
        if (!guideShown) {
            showGuide();
        }
        // isInit set to true forces the switch even when the position has not changed, and stops
        // the old item without an exit stat.
        switchToPosition(position, true);
    }

    /**
     * 停止当前播放
     */
    public void restartCurrentPlayback() {
        // Calls stopCurrentPlayback with isInit false, so it stops the current holder and reports
        // an exit stat without starting playback again.
        stopCurrentPlayback(false);
    }

    /**
     * 停止当前位置的播放，非首次播放时上报退出统计
     */
    private void stopCurrentPlayback(boolean isInit) {
        // Stops whatever currentHolder refers to; it needs a valid currentPosition because the ad
        // branches take the VideoBean at that index.
        if (!isAdded() || getActivity() == null
                || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        VideoBean videoBean = adapter.getItems().get(currentPosition);
        // A regular video saves its tag state, a Tt ad clears its ad view, and a Km ad stops
        // playing; a null holder matches none of these branches.
        if (currentHolder instanceof VideoPlayHolder) {
            VideoPlayHolder playHolder = (VideoPlayHolder) currentHolder;
            playHolder.saveVideoTag(playHolder);
        } else if (currentHolder instanceof VideoTtAdHolder) {
            VideoTtAdHolder adHolder = (VideoTtAdHolder) currentHolder;
            adHolder.clearAdView(adHolder, videoBean);
        } else if (currentHolder instanceof VideoKmAdHolder) {
            VideoKmAdHolder kmHolder = (VideoKmAdHolder) currentHolder;
            kmHolder.stopPlay(kmHolder, videoBean);
        }
        // The initial switch from playWhenReady has no previous viewing to close, so the exit stat
        // is skipped then.
        if (!isInit) {
            reportExitStat();
        }
    }

    /**
     * Pads only the fragment tagged "video_play_page_today", leaving space at the top for the
     * title bar.
     */
    private void applyTitleBarPadding(int statusBarHeight) {
        if (StringUtils.isEqual(getTag(), "video_play_page_today")) {
            // From SDK 19 the status bar height is added as well, so a 24 px status bar with a 48
            // px title bar gives 72 px of top padding, against 48 px below SDK 19.
            if (Build.VERSION.SDK_INT >= 19) {
                mContentLayout.setPadding(0,
                        statusBarHeight + getResources().getDimensionPixelSize(R.dimen.titlebar_height), 0, 0);
            } else {
                mContentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.titlebar_height), 0, 0);
            }
        }
    }

    /**
     * Needs a non-null holder so content_type can be chosen; both ad holder types report ad_video.
     */
    private void reportPauseStat() {
        try {
            if (currentPosition >= 0 && currentPosition < adapter.getItems().size() && currentHolder != null) {
                JSONObject jsonObject = new JSONObject();
                VideoBean videoBean = adapter.getItems().get(currentPosition);
                jsonObject.put("source", videoBean.source);
                if (currentHolder instanceof VideoPlayHolder) {
                    jsonObject.put("content_type", "video");
                } else if (currentHolder instanceof VideoKmAdHolder || currentHolder instanceof VideoTtAdHolder) {
                    jsonObject.put("content_type", "ad_video");
                }
                StatisticsUtil.recordStat("pause", videoBean.item_id, 60,
                        0, "", jsonObject.toString());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * pausePlayback skips when there is no holder or when an earlier pause is still recorded; a Tt
     * ad holder is not paused here, but the exit and pause stats are still sent.
     */
    private void pausePlayback() {
        try {
            //暂停
            if (currentHolder != null && !pausedByUser) {
                if (currentHolder instanceof VideoPlayHolder) {
                    VideoPlayHolder playHolder = (VideoPlayHolder) currentHolder;
                    // A true result means playback really stopped, and onResume uses it to decide
                    // whether to resume.
                    pausedByUser = playHolder.pauseIfPlaying(playHolder);
                } else if (currentHolder instanceof VideoKmAdHolder) {
                    VideoKmAdHolder kmAdHolder = (VideoKmAdHolder) currentHolder;
                    pausedByUser = kmAdHolder.pauseIfPlaying(kmAdHolder);
                }
                reportExitStat();
                reportPauseStat();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Resumes by holder type, then sends a new page_view, which restarts playStartTime for every
     * holder type.
     */
    private void resumePlayback() {
        try {
            //重新播放
            if (currentHolder != null) {
                if (currentHolder instanceof VideoPlayHolder) {
                    VideoPlayHolder playHolder = (VideoPlayHolder) currentHolder;
                    playHolder.resumePlay(playHolder);
                    playStartTime = SystemClock.elapsedRealtime();
                } else if (currentHolder instanceof VideoKmAdHolder) {
                    VideoKmAdHolder kmAdHolder = (VideoKmAdHolder) currentHolder;
                    kmAdHolder.resumePlay(kmAdHolder);
                }
                reportPageViewStat();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Comment entry points are shown only for items whose action_type is "post"; all other items
     * hide both the text and the host's entry.
     */
    private void updateCommentVisibility() {
        if (!isAdded() || getActivity() == null
                || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        VideoBean currentBean = adapter.getItems().get(currentPosition);
        if (currentBean == null) {
            return;
        }
        // Inside the post branch the text is hidden for diversion videos and for home-source
        // feeds, but the host listener is still told to show its entry.
        if (StringUtils.isEqual(currentBean.action_type, "post")) {
            if (currentBean.isDiversionVideo()) {
                /** 分流视频不显示评论按钮 **/
                mCommentTxt.setVisibility(View.GONE);
            } else {
                /** 从首页进入时不显示评论按钮 **/
                mCommentTxt.setVisibility(fromHomeSource ? View.GONE : View.VISIBLE);
            }
            if (playStateListener != null) {
                playStateListener.showCommentEntry();
            }
        } else {
            mCommentTxt.setVisibility(View.GONE);
            if (playStateListener != null) {
                playStateListener.hideCommentEntry();
            }
        }
    }

    /**
     * Only restarts the timer; the page request itself goes out through the RefreshLayout overload
     * of onLoadMore.
     */
    @Override
    public void onLoadMore() {
        playStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void showDetailLoading() {
        // Sends a partial update with payload 273 for the current item only; RecyclerView passes
        // the payload through to onBindViewHolder.
        if (!isAdded() || getActivity() == null ||
                currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        adapter.notifyItemChanged(currentPosition, 273);

    }

    @Override
    public void hideDetailLoading() {
        if (!isAdded() || getActivity() == null ||
                currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        // Uses payload 546 for the matching hide update on the same item.
        adapter.notifyItemChanged(currentPosition, 546);
    }

    @Override
    public void onRefreshComplete() {
        // Since refresh is disabled, the end of a successful page load is reported as a finished
        // load-more.
        if (!isAdded() || getActivity() == null) return;
        mRefreshRecyclerView.finishLoadMore();
    }

    @Override
    public void onLoadMoreComplete() {
        if (!isAdded() || getActivity() == null) return;
        // Tells the list that paging has reached the end, so later load-more gestures do not
        // start.
        mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
    }


    /**
     * Opens the input dialog for a new top-level comment, with no parent or reply target.
     */
    public void onCommentClick() {
        onReplyRequested(null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept in a field, so the adapter, snap helper and
        // listeners survive when the fragment's view is destroyed and created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
            ButterKnife.bind(this, rootView);
            initRecyclerView();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // Adds back the keyboard listener that onDestroyView removed.
            contentScrollHelper.addListener(contentScrollListener);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter's videos, detaches the keyboard listener and dismisses any share
        // dialog, but keeps rootView for reuse.
        if (getActivity() != null) {
            if (adapter != null) {
                adapter.releaseVideos();
            }
            if (contentScrollHelper != null && contentScrollListener != null) {
                contentScrollHelper.removeListener(contentScrollListener);
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the shared download manager's listener so it stops calling back into a destroyed
        // fragment.
        AdDownloadManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses the current item and records exit and pause stats.
        super.onPause();
        if (isAdded() && getActivity() != null) {
            pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only what onPause actually paused, and only while auto-play is enabled.
        if (!isAdded() || getActivity() == null) return;
        if (!autoPlayEnabled) {
            return;
        }
        // The flag is cleared before resuming, so resumePlayback's own work does not see a stale
        // pause.
        if (pausedByUser) {
            pausedByUser = false;
            resumePlayback();
        }
    }

    @Override
    public void onRefresh() {
        // Restarts the timer and sends a "click" ad event for the current item; nothing is
        // reloaded here.
        try {
            //记录播放开始时间
            if (currentPosition < adapter.getItems().size()) {
                VideoBean videoBean = adapter.getItems().get(currentPosition);
                playStartTime = SystemClock.elapsedRealtime();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("from", String.valueOf(presenter.getVideoType()));
                jsonObject.put("type", videoBean.source);
                StatisticsUtil.sendAdEvent("click", videoBean.item_id, 60,
                        0, "", jsonObject.toString(), "" + new JSONObject("" + videoBean.content_model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentPagePos(int currentPagePos) {
        this.currentPagePos = currentPagePos;
    }

    @Override
    public void onErrorRefresh() {
        // Used by the error view's retry; it requests the first page again and flags auto-play so
        // playback starts once the items arrive.
        if (!isAdded() || getActivity() == null) return;
        pendingAutoPlay = true;
        presenter.requestVideoList(true, true);
    }

    @Override
    public void onCommentsChanged() {
        // Passes the current item to the presenter when the comment list reports a change.
        if (!isAdded() || getActivity() == null || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        VideoBean currentBean = adapter.getItems().get(currentPosition);
        presenter.handleVideoCommentDeleteOnce(currentBean);
    }

    @Override
    public void showEmptyView() {
        // Shows the empty state and hides both comment entry points, since no item is left to
        // comment on.
        if (!isAdded() || getActivity() == null) return;
        mRefreshRecyclerView.showEmptyView(getString(R.string.video_empty_refresh_title),
                ContextCompat.getColor(getActivity(), R.color.black));
        mCommentTxt.setVisibility(View.GONE);
        if (playStateListener != null) {
            playStateListener.hideCommentEntry();
        }
    }

    @Override
    public void showRetry() {
        // Rebinds every item so each holder redraws its current state.
        if (!isAdded()) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLike() {
        // Only sets pendingAutoPlay, so the next showRelatedVideos schedules playback.
        pendingAutoPlay = true;
    }

    @Override
    public void showShare() {
        // Builds the share dialog for the current item; nothing is shown unless the item has stats
        // and a non-blank share_link.
        if (!isAdded() || getActivity() == null || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        VideoBean videoBean = adapter.getItems().get(currentPosition);
        // stats is checked here because the callback below formats stats.click.
        if (videoBean == null || videoBean.stats == null || StringUtils.isBlank(videoBean.share_link)) return;
        shareImageUrl = "";
        // A new dialog replaces the field on each call, so onDestroyView dismisses only the most
        // recent one.
        shareDialog = new SharePopupDialog(getActivity());
        shareDialog.dismiss();
        shareDialog.prepareShare();
        shareDialog.setStatParams("share", videoBean.item_id, 60);
        shareDialog.showMoreItems(new int[]{1}, this);
        shareImageUrl = videoBean.img_url;
        // A local cached copy of the image is preferred over the remote URL when
        // ImageLoaderManager2 has one.
        String path = ImageLoaderManager2.getInstance(getActivity()).getImagePath(shareImageUrl, AppConfig.imageSize);
        if (!StringUtils.isBlank(path)) {
            shareImageUrl = path;
        }
        // The thumbnail task's callback finishes the share, so the dialog appears only after a
        // thumbnail path, or its blank result, comes back.
        AlbumThumbnailTask task = new AlbumThumbnailTask(getActivity());
        task.execute(shareImageUrl);
        task.setListener(filePath -> {
            // The callback may run after the fragment has detached, so it checks again before
            // using the dialog.
            if (!isAdded() || getActivity() == null) return;
            if (!StringUtils.isBlank(filePath)) {
                shareImageUrl = filePath;
            }
            // Both the subtitle and the view_count parameter in the link use the same formatted
            // click count.
            shareDialog.shareWithContent(
                    videoBean.title,
                    getString(R.string.video_share_sub_title, formatVideoCount(videoBean.stats.click)),
                    shareImageUrl,
                    appendViewCountParam(videoBean.share_link, formatVideoCount(videoBean.stats.click))
            );
            shareDialog.show();

            try {
                JSONObject jsonObject = new JSONObject();
                // fromShareButton was last set by openComments, and it decides which entry this
                // share view is counted under.
                jsonObject.put("from", fromShareButton ? "fenxiang" : "more");
                StatisticsUtil.recordStat("view", -1009L, 60,
                        0, "", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Counts above 9999 are formatted by formatWanDecimal inside the video_count_title string, so
     * 9999 stays "9999" while 10000 goes through the resource.
     */
    private String formatVideoCount(long count) {
        if (count > 9999) {
            return getResources().getString(R.string.video_count_title, NumberFormatUtils.formatWanDecimal(count));
        }
        return String.valueOf(count);
    }

    /**
     * Returns a blank link as it is; otherwise adds a view_count parameter holding the formatted
     * count and URL-decodes the whole result.
     */
    private String appendViewCountParam(String link, String viewCount) {
        Map<String, List<Object>> params = new HashMap<>();
        if (!StringUtils.isBlank(link)) {
            List<Object> valueList = new ArrayList<>();
            valueList.add(viewCount);
            params.put("view_count", valueList);
            link = UrlParamUtils.appendParams(link, params);
            // Decoding runs over the entire link, so escapes that were already in it, such as %20,
            // and any plus signs also become spaces.
            link = URLDecoder.decode(link);
        }
        return link;
    }

    @Override
    public void hideShare() {
        // Shows a CollectTipDialog as the presenter's hideShare response.
        if (!isAdded() || getActivity() == null) return;
        CollectTipDialog collectTipDialog = new CollectTipDialog(getActivity());
        collectTipDialog.show();
    }

    /**
     * loadIntentData reads these arguments: the tab id picks the VideoCache list, and the page
     * position is compared with currentPagePos.
     */
    public static VideoPlayFragment newInstance(String tabId, int pagePos) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_tab_id", tabId);
        bundle.putInt("video_page_pos", pagePos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showRelatedVideos(List<VideoBean> items) {
        // Appends the new page to the adapter and switches from any empty or error view to the
        // list content.
        if (!isAdded() || getActivity() == null) return;
        mRefreshRecyclerView.showContent();
        adapter.addItems(items);
        if (pendingAutoPlay) {
            pendingAutoPlay = false;
            // The 500 ms delay gives the appended items time to be laid out before playWhenReady
            // looks up the holder.
            postRunnable(this::playWhenReady, 500L);

        }
    }

    /**
     * Refreshes a single item with the download manager's type as its payload, and ignores indexes
     * outside the list.
     */
    @Override
    public void onPositionChanged(int type, int index) {
        if (!isAdded() || getActivity() == null) return;
        if (index < 0 || index >= adapter.getItems().size()) {
            return;
        }
        adapter.notifyItemChanged(index, type);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (isAdded()) {
            presenter.requestVideoList(false, true);
        }
    }

    /**
     * Stops the old item, moves currentPosition, and starts the new holder according to its type;
     * the guard checks the old currentPosition, not the target.
     */
    private void switchToPosition(int position, boolean isInit) {
        if (!isAdded() || getActivity() == null || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        // A snap back to the page already playing is ignored unless this is the initial switch.
        if (currentPosition == position && !isInit) {
            return;
        }
        // Stopping must happen before currentPosition changes, because stopCurrentPlayback and
        // reportExitStat read the old index.
        stopCurrentPlayback(isInit);
        currentPosition = position;
        adapter.setPlayingPosition(currentPosition);
        VideoBean videoBean = adapter.getItems().get(currentPosition);
        // When the target is not laid out yet the holder is null: currentPosition still moves, but
        // currentHolder keeps the old holder and no playback or page_view stat starts.
        VideoBaseHolder baseHolder = (VideoBaseHolder) recyclerView.findViewHolderForAdapterPosition(position);
        updateCommentVisibility();
        if (baseHolder != null) {
            currentHolder = baseHolder;
            if (currentHolder instanceof VideoPlayHolder) {
                VideoPlayHolder playHolder = (VideoPlayHolder) currentHolder;
                // Each switch binds a fresh PlayerCallback, which turns the player's events into
                // play, watching and pause stats.
                playHolder.bindStateListener(playHolder, new PlayerCallback());
            } else if (currentHolder instanceof VideoTtAdHolder) {
                VideoTtAdHolder adHolder = (VideoTtAdHolder) currentHolder;
                adHolder.rebindAdIfNeeded(adHolder, videoBean);
            } else if (currentHolder instanceof VideoKmAdHolder) {
                VideoKmAdHolder kmHolder = (VideoKmAdHolder) currentHolder;
                kmHolder.startPlay(kmHolder, videoBean, new PlayerCallback());
            }
            // The presenter is given the item count and the new position after each switch.
            presenter.checkCurrentPlayPosition(adapter.getItemCount(), currentPosition);
            reportPageViewStat();
        }
    }

    public void setAutoPlayEnabled(boolean enabled) {
        // A call made while detached is ignored and leaves the previous setting.
        if (!isAdded() || getActivity() == null) return;
        autoPlayEnabled = enabled;
    }

    @Override
    public void hideCommentsEmpty() {

    }

    @Override
    public void showCommentsEmpty() {

    }

    @Override
    public void showFavoriteState() {
        // Plays the like animation on the current holder and records a "like" stat with the item's
        // source.
        if (!isAdded() || getActivity() == null || currentHolder == null
                || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        try {
            // The cast assumes a regular video holder; an ad holder throws here, the catch logs
            // it, and the like stat is skipped.
            VideoPlayHolder holder = (VideoPlayHolder) currentHolder;
            if (holder.mPraiseAnimView != null && holder.mPraiseImg != null) {
                holder.mPraiseAnimView.setVisibility(View.VISIBLE);
                holder.mPraiseImg.setVisibility(View.GONE);
                holder.mPraiseAnimView.addAnimatorListener(new PraiseAnimationListener(this, holder));
                holder.mPraiseAnimView.playAnimation();
            }
            VideoBean videoBean = adapter.getItems().get(currentPosition);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", videoBean.source);
            StatisticsUtil.recordStat("like", videoBean.item_id, 60,
                    0, "", jsonObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void hideFavoriteState() {
        // Sends the user to login with a toast instead of showing the like.
        showToast(getString(R.string.please_login));
    }

    @Override
    public void onVideoFollow(VideoBean item) {
        // Forwards to openComments(true).
        openComments(true);
    }

    @Override
    public void showShareFailed() {
        // Opens BindPhoneActivity with the fromBind and fromShare flags.
        if (!isAdded() || getActivity() == null) return;
        Intent intent = new Intent(getContext(), BindPhoneActivity.class);
        intent.putExtra("fromBind", true);
        intent.putExtra("fromShare", true);
        getContext().startActivity(intent);
    }

    @Override
    public void onVideoCommentClick(VideoBean item, CommentBean currentComment) {
        // Opens the comment list for the item's post_id, with the given comment passed along as
        // comment_base_bean.
        if (getActivity() == null || !isAdded() || item == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("post_id", item.post_id);
        bundle.putSerializable("comment_base_bean", currentComment);
        commentFragment = VideoCommentFragment.newInstance(bundle);
        commentFragment.setListener(this);
        // Dividing first drops the remainder: a 1920 px screen gives 1920 / 100 = 19, and 19 * 73
        // = 1387 px.
        int dialogHeight = (ScreenUtils.getScreenHeight(getActivity()) / 100) * 73;
        commentFragment.setDialogHeight(dialogHeight);
        commentFragment.setPeekHeight(dialogHeight);
        commentFragment.show(getActivity().getSupportFragmentManager(), "comment_fragment");
    }

    @Override
    public void onVideoShare(VideoBean item) {
        // Passes the item to presenter.handleVideoPraise.
        presenter.handleVideoPraise(item);
    }

    @Override
    public void onVideoClick(VideoBean item) {
        // Passes the item to presenter.handleVideoDoublePraise.
        presenter.handleVideoDoublePraise(item);
    }

    public void openComments(boolean fromClickComment) {
        // Starts the share flow for the current item, then records a click stat of -1003 when
        // fromClickComment is true and -1004 otherwise.
        if (!isAdded() || getActivity() == null || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        VideoBean bean = adapter.getItems().get(currentPosition);
        if (bean != null) {
            showShare();
        }
        // The flag is stored for the share callback's stat, which runs after the thumbnail task
        // returns.
        fromShareButton = fromClickComment;
        if (fromClickComment) {
            StatisticsUtil.recordStat("click", -1003L, 60,
                    0, "", "");
        } else {
            StatisticsUtil.recordStat("click", -1004L, 60,
                    0, "", "");
        }
    }

    @Override
    public void onItemClick(View view, int type) {
        // Handles menu actions on the current item: type 1 goes to presenter.handleJuBaoVideo and
        // type 10 to the static share manager; other types are ignored.
        if (!isAdded() || getActivity() == null || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        VideoBean currentBean = adapter.getItems().get(currentPosition);
        switch (type) {
            case 1:
                presenter.handleJuBaoVideo(currentBean);
                break;
            case 10:
                // The share manager is static and may be null, so the share runs only when it
                // exists.
                if (SharePopupDialog.shareManager != null) {
                    SharePopupDialog.shareManager.share("other_share_type");
                }
                break;
        }
    }

    @Override
    public void onRollingCommentClick(CommentBean item) {
        // Opens the input dialog as a reply to the tapped rolling comment.
        onReplyRequested(item, null);
    }

    @Override
    public void onReplyRequested(CommentBean parent, CommentBean reply) {
        // A logged-out user gets a toast and the login screen instead of the dialog.
        if (getActivity() == null || !isAdded()) return;
        if (!AccountUtil.isLoggedIn(getActivity())) {
            showToast(getString(R.string.please_login));
            Intent intent = new Intent(getActivity(), LoginTransActivity.class);
            startActivity(intent);
            return;
        }
        // The dialog is reused, and each request only changes its reply target.
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(getActivity());
            commentDialog.setSendListener(this);
        }
        commentDialog.setReplyTarget(parent, reply);
        if (softInputRunnable == null) {
            initSoftInputRunnable();
        }
        // The runnable is posted before show() but runs 100 ms later, by which time the dialog
        // window exists for the soft input mode to be set.
        postRunnable(softInputRunnable, 100L);
        commentDialog.show();
    }

    @Override
    public void sendComment(String etCommentText, CommentBean rootComment, CommentBean displayedComment) {
        // Posts a comment on the current item, and ignores the call when there is no valid current
        // item.
        if (!isAdded() || getActivity() == null || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        // Blank text stops here with a toast, and the presenter is never called.
        if (StringUtils.isBlank(etCommentText)) {
            showToast(getResources().getString(R.string.canNotNull));
            return;
        }
        VideoBean currentBean = adapter.getItems().get(currentPosition);
        if (currentBean != null) {
            presenter.handleVideoComment(currentBean, etCommentText, rootComment, displayedComment);
        }
    }

    @Override
    public void showTopComments(CommentBean commentBean, CommentBean prevComment, CommentBean parentReplyComment) {
        // The success toast is shown before the attachment check, so it appears even if the rest
        // is skipped.
        showToast(getString(R.string.video_comment_success_title));
        if (!isAdded() || getActivity() == null
                || currentPosition < 0 || currentPosition >= adapter.getItems().size()) {
            return;
        }
        // Clears the input after a successful send; commentDialog exists here because sending goes
        // through it.
        commentDialog.resetInput();
        VideoBean videoBean = adapter.getItems().get(currentPosition);
        // A null prevComment means a new top-level comment: the list opens focused on it, or the
        // comment is inserted at the top when the list is already visible.
        if (prevComment == null) {
            presenter.handleVideoCommentSuccess(videoBean);
            if (commentFragment == null || !commentFragment.isVisible()) {
                onVideoCommentClick(videoBean, commentBean);
            } else {
                if (commentFragment != null) {
                    commentFragment.onReplyInserted(commentBean, null, null);
                }
            }
        } else {
            // A reply is inserted under its earlier comment and thread parent, but only when a
            // comment list exists.
            if (commentFragment != null) {
                commentFragment.onReplyInserted(commentBean, prevComment, parentReplyComment);
            }
        }
    }

    /**
     * The host registers here to mirror the comment entry visibility.
     */
    public void setPlayStateListener(CommentEntryListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Implemented by the host; updateCommentVisibility and showEmptyView call it so its own
     * comment entry follows the current item.
     */
    public interface CommentEntryListener {
        void showCommentEntry();

        void hideCommentEntry();
    }

    /**
     * Bound to the current holder on each switch; it maps player start, watching and user-pause
     * events to stats and ignores progress.
     */
    public class PlayerCallback implements VideoPlayView.PlayerListener {

        @Override
        public void onPlayStart() {
            reportPlayStat();
        }

        @Override
        public void onProgress(long playTime) {
        }

        @Override
        public void onWatchingStart() {
            reportWatchingStat();
        }

        @Override
        public void onPlayPaused(boolean pausedByUser) {
            if (!isAdded() || getActivity() == null) return;
            if (pausedByUser) {
                reportPauseStat();
            }
        }
    }

    /**
     * Connects the snap helper to the feed: each settled page becomes a non-initial switch, which
     * reports an exit stat for the previous item.
     */
    class PageSelectListener implements GravitySnapListener {

        @Override
        public void onPageSelected(int position) {
            switchToPosition(position, false);
        }
    }

}
