/*
 * Shows a calendar card with a horizontal list of recommended videos. When the card is fully on
 * screen it plays the first video muted, and a tap on an item opens VideoDetailActivity. Items
 * come from the bound CalendarCardBean's small_videos, or else from a VideoModel request that
 * reports to a VideoLoadCallback built with this card. A single VideoPlayView moves between item
 * holders, and currentHolder records which holder owns it. VideoCache events bring praise, comment
 * and position changes back into the list, but only when their videoFrom matches this card's code.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardVideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoRecAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarVideoCard extends ETADLayout implements BaseRecyclerAdapter.OnItemClickListener, VideoCache.VideoEventListener {
    /**
     * Source code sent to VideoDetailActivity and compared with the videoFrom of each VideoCache
     * event. Only the (Context, int) constructor sets it, so the XML constructors and any type
     * outside 1–4 leave it at 0.
     */
    private int videoFrom;
    private LinearLayoutManager layoutManager;
    /**
     * Holder whose play layout receives the shared player. autoPlayFirstVideo sets it, and
     * stopVideo and the prepared callback read it.
     */
    private VideoRecAdapter.VideoRecHolder currentHolder;
    /**
     * 推荐视频数据请求
     */
    private VideoModel dataSource;
    private VideoPlayView videoPlayView;
    private Animation refreshAnimation;

    Context mContext;
    CalendarCardBean cardBean;
    TextView mTitleTxt;
    RecyclerView mRecyclerView;
    TextView mMoreTxt;
    LoadingView mLoadingView;
    View mTitleView;
    ImageView mRefreshImg;
    VideoRecAdapter adapter;
    private int cardType;

    /**
     * The chained constructor runs initView, which includes the VideoCache registration, before
     * cardType and videoFrom are set. For example, type 3 maps to 260.
     */
    public CalendarVideoCard(Context context, int type) {
        this(context,null);
        cardType = type;
        if (type == 1){
            videoFrom = 258;
        }else if (type == 2){
            videoFrom = 259;
        }else if (type == 3){
            videoFrom = 260;
        }else if (type == 4){
            videoFrom = 265;
        }
    }

    public CalendarVideoCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarVideoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        dataSource = new VideoModel();
        // Registering here means every instance receives VideoCache events from construction
        // onward, until it leaves its window; attaching again registers it again.
        VideoCache.getInstance().addListener(this);
        // Inflating with attachToRoot true puts the layout inside this card. ButterKnife.bind then
        // fills the m* fields, and this must happen before mRecyclerView is used below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_card_video, this, true);
        ButterKnife.bind(this, view);
        setTitleCornerRadius();
        layoutManager = new CalendarVideoCardLayoutManager(this, mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Worked example: with screenWidth 1080 and a 98 px dimension, the width is 982. Dividing
        // by 2.5 gives 392.8, which the compound assignment truncates to 392. The height is 392 ×
        // 1.34 = 525.28, which becomes 525.
        int videoWidth = AppConfig.screenWidth - mContext.getResources().getDimensionPixelSize(R.dimen.common_len_98px);
        videoWidth /= 2.5f;
        int videoHeight = (int) (videoWidth * 1.34f);
        // The cast requires the RecyclerView's parent in the layout to be a RelativeLayout; any
        // other parent makes the constructor throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = videoHeight;
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.addOnScrollListener(new CalendarVideoCardScrollListener(this));
        adapter = new VideoRecAdapter(mContext);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // One muted player is reused for every item. It sits in no layout until the prepared
        // callback in autoPlayFirstVideo adds it.
        videoPlayView = new VideoPlayView(mContext);
        videoPlayView.setRepeatMode(2);
        videoPlayView.setClearMode(true);
        videoPlayView.setVolume(0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoCache.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops events from reaching a card that is no longer on screen.
        VideoCache.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * getLocalVisibleRect gives the visible part of this view in its own coordinates. Only the top
     * and bottom edges are compared, so a card 600 px tall with its top 120 px clipped has
     * rect.top 120 and returns false. Horizontal clipping is not checked, and any exception counts
     * as not visible.
     */
    private boolean isFullyVisible() {
        try {
            Rect rect = new Rect();
            getLocalVisibleRect(rect);
            int height = getHeight();
            return rect.top == 0 && rect.bottom == height;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hides the loading view only when the adapter holds at least one item. An empty or null list
     * shows the empty state instead.
     */
    final void updateLoadingState() {
        if(adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            mLoadingView.hideLoading();
        }else{
            mLoadingView.showEmpty();
        }
    }

    /**
     * The rotation animation is loaded once on first use and reused for later refreshes.
     */
    final void startRefreshAnimation() {
        if (refreshAnimation == null) {
            refreshAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
        }
        mRefreshImg.startAnimation(refreshAnimation);
    }

    final void stopRefreshAnimation() {
        mRefreshImg.clearAnimation();
    }

    /**
     * Reports exposure with id -1 and 88. When a cardBean is bound, the JSON args carry its
     * module_type under "task"; without one, the plain setAdInfo call is used.
     */
    private void reportExposure() {
        JSONObject jo = null;
        try {
            if (cardBean != null) {
                jo = new JSONObject();
                jo.put("task",cardBean.module_type);
            }
            if(jo != null) {
                setAdInfoWithArgs(-1L, 88, 0,jo.toString());
            }else{
                setAdInfo(-1L, 88, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止视频播放
     */
    public void stopVideo() {
        // Does nothing until autoPlayFirstVideo has chosen a holder. It restores the play icon and
        // detaches the player, so the next prepared callback can attach it again, since that
        // callback only adds a player that has no parent. Errors are logged, not thrown.
        try {
            if (currentHolder != null) {
                currentHolder.mVideoPlayImg.setVisibility(View.VISIBLE);
                ViewParent viewParent = videoPlayView.getParent();
                if (viewParent instanceof FrameLayout) {
                    FrameLayout group = (FrameLayout) viewParent;
                    group.removeView(videoPlayView);
                }
                videoPlayView.stop();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * findFirstVisibleItemPosition returns the first item that is at least partly shown. Once that
     * index is 1 or more, item 0 has scrolled fully away, and item 0 is the only one
     * autoPlayFirstVideo plays. An empty list yields -1, which does not stop playback.
     */
    final void stopVideoIfScrolled() {
        try {
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position >= 1) {
                stopVideo();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 检查列表条目的曝光
     */
    public void reportListExposure() {
        try {
            // The status bar height plus 46 dp, and the full screen height, are passed as the two
            // limits that checkExposure takes. Failures are only printed.
            int topPadding = ViewUtils.getStatusBarHeight(mContext) + ViewUtils.dip2px(mContext, 46f);
            int bottomPadding = AppConfig.screenHeight;
            ETADExposureUtil.checkExposure(mRecyclerView, topPadding, bottomPadding);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listeners set up in CalendarVideoCard_ViewBinding reach this method. The change button
     * stops playback before reloading with isRefresh true. The more link opens the detail screen,
     * with no position, only when the list has items, but its click event is logged either way.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.video_change_layout: {
                stopVideo();
                loadVideos(true);
                StatisticsUtils.onEvent("click", -105L, 88, 0, "", "");
                break;
            }
            case R.id.video_more_txt: {
                if (mContext != null && adapter != null && adapter.getItemCount() > 0) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("video_type", "rec_tab");
                    intent.putExtra("video_from", videoFrom);
                    mContext.startActivity(intent);
                }
                StatisticsUtils.onEvent("click", -104L, 88, 0, "", "");
                break;
            }
            default:
                break;
        }
    }

    /**
     * The early return skips rebinding when this bean was already bound and the adapter still has
     * items. Binding is marked only at the end, so a failed bind is retried on the next call. If
     * data is not a CalendarCardVideoBean, the cast throws and the error is logged, leaving the
     * titles and hasBindData unchanged.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        try {
            if (cardBean.hasBindData && adapter.getItems() != null && !adapter.getItems().isEmpty()) {
                return;
            }
            this.cardBean = cardBean;
            // Bound items are used directly when the bean carries small_videos. When data or
            // small_videos is null, a request is made instead with isRefresh false.
            if (this.cardBean.data == null) {
                loadVideos(false);
            } else {
                CalendarCardVideoBean data = (CalendarCardVideoBean) cardBean.data;
                if (data.small_videos != null) {
                    adapter.replaceItems(data.small_videos);
                } else {
                    loadVideos(false);
                }
            }
            if (!StringUtils.isEmpty(this.cardBean.action_name)) {
                mMoreTxt.setText(this.cardBean.action_name);
            }
            if (!StringUtils.isEmpty(this.cardBean.module_name)) {
                mTitleTxt.setText(this.cardBean.module_name);
            }
           cardBean.hasBindData = true;
           reportExposure();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Results and the isRefresh flag go to VideoLoadCallback, together with this card.
     */
    private void loadVideos(boolean isRefresh) {
        dataSource.loadVideoList("cal_module",
                "", 1, 10, "", 0, new VideoLoadCallback(this, isRefresh));

    }

    /**
     * 卡片完全可见时自动播放第一个视频
     */
    public boolean autoPlayFirstVideo() {
        // Returns true only after it has set up playback of item 0. A card that is not fully
        // visible stops playback and returns false. A player that is already playing is left
        // running and false is returned. Any other first completely visible position, or a holder
        // that is not laid out yet, also returns false.
        try {
            if (!isFullyVisible()) {
                stopVideo();
                return false;
            }
            if (videoPlayView != null && videoPlayView.isPlaying()) {
                return false;
            }
            final int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (position == 0) {
                VideoRecAdapter.VideoRecHolder holder = (VideoRecAdapter.VideoRecHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
                if (holder == null) {
                    return false;
                }
                // The player is detached and stopped before it is pointed at the new item. This
                // leaves it without a parent, so the prepared callback below can add it again.
                ViewParent viewParent = videoPlayView.getParent();
                if (viewParent instanceof FrameLayout) {
                    FrameLayout group = (FrameLayout) viewParent;
                    group.removeView(videoPlayView);
                }
                videoPlayView.stop();
                currentHolder = holder;
                VideoBean bean = adapter.getItems().get(position);
                videoPlayView.setCoverImage(bean.img_url, ImageView.ScaleType.CENTER_CROP, false);
                // Vertical items ("V") fill the frame with CENTER_CROP for both the video and the
                // cover. All other items use FIT_CENTER.
                if (StringUtils.isEqual(bean.direction, "V")) {
                    videoPlayView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.CENTER_CROP);
                    videoPlayView.setCoverImage(bean.img_url, ImageView.ScaleType.CENTER_CROP, false);
                } else {
                    videoPlayView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.FIT_CENTER);
                    videoPlayView.setCoverImage(bean.img_url, ImageView.ScaleType.FIT_CENTER, false);
                }
                videoPlayView.setVideoPath(bean.play_url);
                if (videoPlayView.getParent() == null && videoPlayView != null) {
                    if (videoPlayView.getVideoUri() != null) {
                        // Playback starts when the tag is null or differs from the current URI.
                        // When they match, it starts only if the player has not started yet.
                        if (videoPlayView.getTag() == null || !videoPlayView.getTag().equals(videoPlayView.getVideoUri().toString())) {
                            videoPlayView.start();
                        } else if (!videoPlayView.isStarted()) {
                            videoPlayView.start();
                        }
                        // On prepare, the player is added into currentHolder's play layout and the
                        // play icon is hidden. The parent check keeps a repeated prepare from
                        // adding the view twice. currentHolder is read when the callback runs, not
                        // when it is set.
                        videoPlayView.setPreparedListener(() -> {
                            if (videoPlayView.getParent() == null) {
                                currentHolder.mVideoPlayLayout.addView(videoPlayView);
                                currentHolder.mVideoPlayImg.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                return true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return false;
    }

    public void setTitleCornerRadius() {
        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
        ViewUtils.setTopCornerRadius(mTitleView, (float) radius);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is bounds-checked against the adapter. The list is stored in VideoCache
        // under "1" and the detail screen is marked as opened, and a click is then logged with the
        // item's item_id, 60 and pos "toutiao".
        if (mContext != null && adapter != null && position >= 0 && position < adapter.getItemCount()) {
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            // The current list goes to VideoCache before the activity starts, alongside the
            // position extra.
            VideoCache.getInstance().putVideoList("1",adapter.getItems());
            intent.putExtra("video_position", position);
            intent.putExtra("video_type", "rec_tab");
            intent.putExtra("video_from", videoFrom);
            mContext.startActivity(intent);
            VideoCache.getInstance().setDetailOpened(true);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pos", "toutiao");
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatisticsUtils.onEvent("click", adapter.getItems().get(position).item_id, 60, 0, "", jsonObject.toString());
        }
    }

    @Override
    public void onVideoPraiseChanged(int videoFrom, String videoType, int postId, int hasPraise, long praise) {
        if (videoFrom != this.videoFrom) {
            return;
        }
        if (StringUtils.isEqual(videoType, "rec_tab") && adapter != null && adapter.getItems() != null) {
            Logger.d("Video praise change, video from is ["+ videoFrom + " video type is [" + videoType +"]");
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (postId == adapter.getItems().get(i).post_id) {
                    if (adapter.getItems().get(i).stats != null) {
                        adapter.getItems().get(i).stats.has_praise = hasPraise;
                        adapter.getItems().get(i).stats.praise = (int) praise;
                        if (adapter.getItems().get(i).stats.praise < 0) {
                            adapter.getItems().get(i).stats.praise = 0;
                        }
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onVideoCommentChanged(int videoFrom, String videoType, int postId, long commentCount) {
        // Same filtering as onVideoPraiseChanged: other sources and types are ignored, and only the
        // first matching post_id is touched.
        if (videoFrom != this.videoFrom) {
            return;
        }
        if (StringUtils.isEqual(videoType, "rec_tab") && adapter != null && adapter.getItems() != null) {
            Logger.d("Video comment change, video from is [" + videoFrom + " video type is [" + videoType +"]");
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (postId == adapter.getItems().get(i).post_id) {
                    if (adapter.getItems().get(i).stats != null) {
                        // The long count is narrowed to int. Items without stats are left alone,
                        // but the loop still stops at the first match.
                        adapter.getItems().get(i).stats.comment = (int) commentCount;
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onVideoListChanged(int videoFrom, String videoType, List<VideoBean> videoList, int position) {

    }

    @Override
    public void onVideoPositionChanged(int videoFrom, String videoType, int position) {
        // Applies only to this card's source with type "rec_tab" and a position below the item
        // count. The second call leaves the item 30 px (common_len_30px) from the leading edge.
        if (videoFrom == this.videoFrom  && StringUtils.isEqual(videoType, "rec_tab") && adapter != null && adapter.getItems() != null && position < adapter.getItems().size()) {
            layoutManager.scrollToPosition(position);
            layoutManager.scrollToPositionWithOffset(position, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px));
        }
    }
}
