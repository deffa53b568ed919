/*
 * Shows a horizontal strip of recommended videos with a title and a "more" link, filled from the
 * bound LifeItem's videoList or, when that list is empty, from a VideoModel request answered
 * through VideoListCallback. A single muted VideoPlayView is reused across rows: playFirstVisible
 * moves it into the first row's holder, and stopPlay takes it out again. stopPlay also runs when
 * new data is bound or when scrolling leaves row 1 or later first. Clicking a row hands the
 * adapter's list to VideoCache and opens VideoDetailActivity. VideoCache callbacks that match this
 * card's videoFrom and the "rec_tab" type then scroll the strip or update praise and comment
 * counts.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.widget.decoration.FirstItemSpaceDecoration;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoRecAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.util.List;

import base.util.log.Logger;

import org.json.JSONObject;

/**
 * 视频推荐卡片
 *
 */

public class LifeRecVideoCard extends RelativeLayout implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, VideoCache.VideoChangeListener {
    /**
     * Listens to VideoCache so position, praise and comment changes made in the detail screen flow
     * back into this card, while it is in a window.
     */
    RecyclerView recyclerView;
    VideoRecAdapter adapter;
    private TextView moreText, titleText;
    private LinearLayoutManager layoutManager;
    private VideoModel recLoader;
    private PlayStopListener statusListener;

    /**
     * Shared player view that belongs to at most one row at a time; it is detached before being
     * attached anywhere else.
     */
    private VideoPlayView playView;
    /**
     * Row that last received the player; stopPlay uses it to show the cover's play icon again.
     */
    private VideoRecAdapter.VideoRecHolder playHolder;

    private Context context;
    private int pageType;
    /**
     * Derived from pageType in the constructor; sent with every detail-screen intent and used to
     * filter VideoCache callbacks.
     */
    private int videoFrom;
    LifeItem recData;

    /**
     * Maps pageType 1, 2, 3 and 4 to videoFrom 258, 259, 260 and 265; any other pageType leaves
     * videoFrom at 0. initViews has already run through the chained constructor with pageType
     * still 0, which is harmless because pageType is only read later, in getVideoType.
     */
    public LifeRecVideoCard(Context context, int pageType) {
        this(context, null);
        this.pageType = pageType;
        if (pageType == 1)
            videoFrom = 258;
        else if (pageType == 2)
            videoFrom = 259;
        else if (pageType == 3)
            videoFrom = 260;
        else if (pageType == 4)
            videoFrom = 265;
    }

    public LifeRecVideoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeRecVideoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    final void hideViews() {
        recyclerView.setVisibility(GONE);
        moreText.setVisibility(GONE);
        titleText.setVisibility(GONE);
    }

    /**
     * pageType 4 requests the "today_preview_rec" list and every other type requests "rec_tab";
     * only the request uses this, while clicks and callbacks always use "rec_tab".
     */
    private String getVideoType() {
        if (pageType == 4)
            return "today_preview_rec";
        else return "rec_tab";
    }

    /**
     * 初始化view
     */
    private void initViews() {
        recLoader = new VideoModel();
        // Registers here, before the card is attached, and again in onAttachedToWindow.
        VideoCache.getInstance().addListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_rec_video, this, true);
        moreText = view.findViewById(R.id.video_more_txt);
        titleText = view.findViewById(R.id.video_title_txt);
        moreText.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.video_rec_recycler_view);
        layoutManager = new NoScrollLinearLayoutManager(this, context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Leading space of common_len_30px before the first item; onVideoPositionChanged scrolls
        // with the same offset so a restored row lines up the same way.
        recyclerView.addItemDecoration(new FirstItemSpaceDecoration(context.getResources().getDimensionPixelSize(R.dimen.common_len_30px), 0));
        recyclerView.addOnScrollListener(new CardScrollListener(this));
        adapter = new VideoRecAdapter(context);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Created once per card; volume 0 keeps the preview silent.
        playView = new VideoPlayView(context);
        playView.setRepeatMode(2);
        playView.setClearMode(true);
        playView.setVolume(0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoCache.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        VideoCache.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    private void loadData() {
        // Asks for page 1 with 10 items; the result comes back through VideoListCallback, which
        // holds this card.
        recLoader.loadVideoList(getVideoType(), "", 1, 10, "", 0, new VideoListCallback(this));
    }

    final void showViews() {
        recyclerView.setVisibility(VISIBLE);
        moreText.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Opens the detail screen without a position, unlike onItemClick.
        if (v.getId() == R.id.video_more_txt) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("video_type", "rec_tab");
            intent.putExtra("video_from", videoFrom);
            context.startActivity(intent);
        }
    }

    /**
     * 设置数据
     */
    public void setBindData(LifeItem data) {
        // When videos are switched off the card hides its views and leaves any current data
        // unchanged.
        if (VideoCache.getInstance().videoOpen) {
            // Stops first so the player never stays inside a row whose video is about to be
            // replaced; this also fires PlayStopListener if anything has played before.
            stopPlay();
            // A null data argument only stops playback and keeps the current list.
            if (data != null) {
                recData = data;
                List<VideoBean> videoList = data.videoList;
                // A null or empty list triggers a network load; otherwise the given list replaces
                // the adapter items and the strip returns to its start.
                if (videoList == null || videoList.isEmpty()) {
                    loadData();
                } else {
                    adapter.replaceItems(data.videoList);
                    recyclerView.scrollToPosition(0);
                }
            }
        } else hideViews();
    }

    /**
     * 设置小视频播放状态监听
     */
    public void setStatusListener(PlayStopListener listener) {
        statusListener = listener;
    }

    /**
     * 滑动时如果视频左滑超出屏幕，停止播放
     */
    final void stopPlayIfScrolled() {
        try {
            // A first visible position of 1 or more means row 0 has scrolled fully off the left.
            // For example, with row 0 half visible the position is 0 and playback continues.
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position >= 1) stopPlay();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 开始播放卡片第一个元素
     */
    public boolean playFirstVisible() {
        try {
            // Plays only when row 0 is completely visible; any other case, a holder not yet laid
            // out, or an exception returns false.
            int visibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (visibleItemPosition == 0) {
                VideoRecAdapter.VideoRecHolder recHolder = (VideoRecAdapter.VideoRecHolder) recyclerView.findViewHolderForLayoutPosition(visibleItemPosition);
                if (recHolder == null) return false;

                // Takes the player out of any earlier row before reusing it.
                ViewParent playParent = playView.getParent();
                if (playParent instanceof FrameLayout)
                    ((FrameLayout) playParent).removeView(playView);
                playView.stopPlay();
                playHolder = recHolder;

                VideoBean videoBean = adapter.getItems().get(visibleItemPosition);
                playView.setCoverImage(videoBean.img_url, ImageView.ScaleType.CENTER_CROP, false);
                // Vertical ("V") videos crop to fill both video and cover; all other directions
                // fit inside the frame.
                if (StringUtils.isEqual(videoBean.direction, "V")) {
                    playView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.CENTER_CROP);
                    playView.setCoverImage(videoBean.img_url, ImageView.ScaleType.CENTER_CROP, false);
                } else {
                    playView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.FIT_CENTER);
                    playView.setCoverImage(videoBean.img_url, ImageView.ScaleType.FIT_CENTER, false);
                }
                playView.setVideoPath(videoBean.play_url);
                if (playView.getParent() == null && playView != null && playView.getVideoUri() != null) {
                    // A tag equal to the current URI string marks the same video as already
                    // loaded, so it is started only if not yet running; any other tag starts it
                    // afresh.
                    if (playView.getTag() != null && playView.getTag().equals(playView.getVideoUri().toString())) {
                        if (!playView.isStarted()) playView.startPlay();
                    } else playView.startPlay();
                    // The player is added to the row only once prepared, and the play icon is
                    // hidden then, so the row shows its cover until video is ready. The callback
                    // reads playHolder when it fires, not when it was set.
                    playView.setPreparedListener(() -> {
                        if (playView.getParent() == null) {
                            playHolder.mVideoPlayLayout.addView(playView);
                            playHolder.mVideoPlayImg.setVisibility(GONE);
                        }
                    });
                }
                // Returns true once set-up is done, even when startPlay was skipped because the
                // same video was already running.
                return true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return false;
    }

    /**
     * 释放加载与播放资源
     */
    public void release() {
        // recLoader is created in initViews, so after construction this always cancels the pending
        // list request and stops the player.
        if (recLoader != null) {
            recLoader.cancelVideoListRequest();
            if (playView != null) playView.stopPlay();
        }
    }

    //播放停止时的提醒接口
    public interface PlayStopListener {
        void onPlayStop();
    }

    /**
     * 停止播放视频，并回收播放view
     */
    public void stopPlay() {
        // Does nothing until a first playback has set playHolder. Since playHolder is never
        // cleared, every later call re-shows the icon, detaches and stops the player, and notifies
        // statusListener again.
        try {
            if (playHolder != null) {
                playHolder.mVideoPlayImg.setVisibility(VISIBLE);
                ViewParent playParent = playView.getParent();
                if (playParent instanceof FrameLayout)
                    ((FrameLayout) playParent).removeView(playView);
                playView.stopPlay();
                if (statusListener != null) statusListener.onPlayStop();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The bounds check keeps the click tied to an existing adapter item.
        if (context != null && adapter != null && 0 <= position && position < adapter.getItemCount()) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            // The list is stored under key "1" before the activity starts, so the detail screen
            // can read it; setDetailOpened marks that screen as open.
            VideoCache.getInstance().putVideoList("1", adapter.getItems());
            intent.putExtra("video_position", position);
            intent.putExtra("video_type", "rec_tab");
            intent.putExtra("video_from", videoFrom);
            context.startActivity(intent);
            VideoCache.getInstance().setDetailOpened(true);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pos", "toutiao");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Click statistic carrying the clicked item's item_id and the JSON extra
            // {"pos":"toutiao"}.
            StatisticsUtil.logEvent("click", adapter.getItems().get(position).item_id, 60, 0, "",
                    jsonObject.toString());
        }
    }

    @Override
    public void onVideoPositionChanged(int pVideoFrom, String pVideoType, int pPosition) {
        // Events for another videoFrom or another type are ignored.
        if (pVideoFrom != videoFrom || !StringUtils.isEqual(pVideoType, "rec_tab"))
            return;
        if (null != adapter && null != adapter.getItems() && pPosition < adapter.getItems().size()) {
            layoutManager.scrollToPosition(pPosition);
            // Scrolls to the row the detail screen reached, then scrolls again with the 30px
            // offset so the row sits after the leading space.
            layoutManager.scrollToPositionWithOffset(pPosition, context.getResources().getDimensionPixelSize(R.dimen.common_len_30px));
        }
    }

    @Override
    public void onVideoListChanged(int pVideoFrom, String pVideoType, List<VideoBean> pDataBeans, int pPosition) {
    }

    @Override
    public void onVideoPraiseChanged(int pVideoFrom, String pVideoType, int pPostId, int pHasPraise, long pPraiseNum) {
        // Updates only the first row whose post_id matches: it sets the praise flag and casts the
        // long count to int, with negative counts clamped to 0. A matching row with null stats
        // ends the search unchanged.
        if (pVideoFrom != videoFrom) return;
        if (!StringUtils.isEqual(pVideoType, "rec_tab") || null == adapter || null == adapter.getItems())
            return;
        else {
            Logger.d("Video praise change, video from is [" + pVideoFrom + " video type is [" + pVideoType + "]");
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (pPostId == adapter.getItems().get(i).post_id) {
                    if (adapter.getItems().get(i).stats == null) return;
                    adapter.getItems().get(i).stats.has_praise = pHasPraise;
                    adapter.getItems().get(i).stats.praise = (int) pPraiseNum;
                    if (adapter.getItems().get(i).stats.praise < 0)
                        adapter.getItems().get(i).stats.praise = 0;
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onVideoCommentChanged(int pVideoFrom, String pVideoType, int pPostId, long pCommentNum) {
        if (pVideoFrom != videoFrom) return;
        if (!StringUtils.isEqual(pVideoType, "rec_tab") || null == adapter || null == adapter.getItems())
            return;
        Logger.d("Video comment change, video from is [" + pVideoFrom + " video type is [" + pVideoType + "]");
        // Same matching as the praise update, but the comment count is cast to int without
        // clamping.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (pPostId == adapter.getItems().get(i).post_id) {
                if (adapter.getItems().get(i).stats == null) return;
                adapter.getItems().get(i).stats.comment = (int) pCommentNum;
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 上报列表曝光
     */
    public void reportExposure() {
        try {
            // The exposure area starts below the status bar plus a 46dp bar and spans
            // AppConfig.screenWidth; any exception is printed and otherwise ignored.
            int height = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 46.0F);
            int width = AppConfig.screenWidth;
            ETADExposureUtil.reportExposure(recyclerView, height, width);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
