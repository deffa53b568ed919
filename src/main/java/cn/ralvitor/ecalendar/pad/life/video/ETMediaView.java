/*
 * Renders one video cell that plays through the single shared VideoPlayer and acts as its own
 * click, seek-bar, surface and player listener. A tap on the play button or the video area
 * registers this view as the player's listener and calls playUrl with the Surface built from the
 * TextureView. Player callbacks then swap the cover, spinner and controls. While playing, a
 * repeating handler message refreshes the time labels and seek bar every 200 ms. Full-screen
 * changes flip the player's shared screen mode and post a VideoViewHolder on the EventBus; setData
 * decides whether a rebound cell keeps its playback UI or returns to the cover.
 */
package cn.ralvitor.ecalendar.pad.life.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.life.ETVideoBaseView;
import cn.ralvitor.padcalendar.R;


/**
 * Video cell that acts as its own click, seek-bar, surface and handler listener and drives the
 * instance from VideoPlayer.getInstance().
 */
@TargetApi(14)
public class ETMediaView extends ETVideoBaseView implements
        View.OnClickListener, VideoPlayerListener, MessageHandlerCallback, SeekBar.OnSeekBarChangeListener,
        TextureView.SurfaceTextureListener {

    /**
     * Handler message code for the 200 ms progress refresh loop; sending it again while a chain is
     * queued would start a second chain, so callers remove it first.
     */
    private static int PROGRESS_MSG = 1000;

    /**
     * Handler message code that hides the control overlay and small title, sent 2000 ms after
     * controls appear while playing.
     */
    private static int HIDE_CONTROLS_MSG = 1001;

    private TextureView textureView;

    private RelativeLayout allLayout;

    private ImageView playButton;

    private ImageView statusButton;

    private ImageView backButton;

    private LinearLayout controllerLayout;

    private LinearLayout titleLayout;

    private ImageView fullscreenButton;

    private ETNetworkImageView coverImage;

    private String videoUrl;

    /**
     * Surface wrapping the TextureView's SurfaceTexture, passed to playUrl and setSurface; it is
     * null before the texture exists and after it is destroyed.
     */
    private Surface surface;

    /**
     * A value of -1 suppresses the "play" statistics event on click.
     */
    private int playId = -1;

    /**
     * A value of -1 suppresses the "card_click" statistics event on click.
     */
    private int cardClickId = -1;

    private String playTag = "";

    private String playSource = "";

    private String playExtra = "";

    private String cardExtra = "";

    private WeakHandler mediaHandler;

    private JumpToDetailListener jumpListener;

    private ProgressBar loadingBar;

    private TextView titleView;

    private TextView fullTitle;

    private TextView timeView;

    /**
     * Time badge text kept from setData so playVideo can show it again when the cell returns to
     * its cover.
     */
    private String timeText = "";

    private SeekBar progressBar;

    private TextView currentTimeView;

    private TextView lengthView;

    /**
     * Called only from the three-argument constructor, so every field is bound before setData or
     * any callback runs; the handler is created first because player callbacks use it.
     */
    private void initView(Context context) {
        mediaHandler = new WeakHandler(this);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.layout_et_media_view, this);
        textureView = (TextureView) layout.findViewById(R.id.textureView);
        allLayout = (RelativeLayout) layout.findViewById(R.id.rl_all);
        playButton = (ImageView) layout.findViewById(R.id.img_play);
        controllerLayout = (LinearLayout) layout.findViewById(R.id.layout_controller);
        titleLayout = (LinearLayout) layout.findViewById(R.id.ll_full_screen_title);
        backButton = (ImageView) layout.findViewById(R.id.img_full_back);
        fullTitle = (TextView) findViewById(R.id.tv_full_title);
        statusButton = (ImageView) layout.findViewById(R.id.img_status);
        fullscreenButton = (ImageView) layout.findViewById(R.id.img_small_fullscreen);
        coverImage = (ETNetworkImageView) layout.findViewById(R.id.img_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        currentTimeView = (TextView) findViewById(R.id.tv_currentTime);
        lengthView = (TextView) findViewById(R.id.tv_length);
        progressBar = (SeekBar) findViewById(R.id.media_progress);
        loadingBar = (ProgressBar) layout.findViewById(R.id.loading);
        // On API 19 and up the full-screen title row also adds the status bar height to its top
        // padding, leaving room for the status bar; the other sides get 16 dp and 10 dp in both
        // branches.
        if (Build.VERSION.SDK_INT >= 19) {
            titleLayout.setPadding(ViewUtils.dip2px(context, 16.0F), ViewUtils.dip2px(context, 10.0F) + ViewUtils.getStatusBarHeight(context), ViewUtils.dip2px(context, 16.0F), ViewUtils.dip2px(context, 10.0F));
        } else {
            titleLayout.setPadding(ViewUtils.dip2px(context, 16.0F), ViewUtils.dip2px(context, 10.0F), ViewUtils
                    .dip2px(context, 16.0F), ViewUtils.dip2px(context, 10.0F));
        }
        playButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        textureView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }


    // Fits the video into the view while keeping its aspect ratio.
    private void updateVideoTransform() {
        try {
            int mVideoWidth = VideoPlayer.getInstance().getVideoWidth();
            int mVideoHeight = VideoPlayer.getInstance().getVideoHeight();
            // The longer view side is taken as width and the shorter as height, so the fit is
            // computed as if the view were landscape.
            int width = getWidth() >= getHeight() ? getWidth() : getHeight();
            int height = getWidth() >= getHeight() ? getHeight() : getWidth();
            float sx = (float) width / (float) mVideoWidth;

            float sy = (float) height / (float) mVideoHeight;

            Matrix matrix1 = new android.graphics.Matrix();
            // TextureView first stretches the frame to the full view; preScale shrinks it back to
            // the video's own size, preTranslate centers it, and postScale grows it by the smaller
            // ratio about the center. Example: a 1080x608 view and a 640x360 video give sx 1.6875
            // and sy about 1.689; the frame is centered at offset 220,124, and scaling by sx
            // yields about 1080x607.5.
            matrix1.preTranslate((width - mVideoWidth) / 2,
                    (height - mVideoHeight) / 2);
            matrix1.preScale(mVideoWidth / (float) width, mVideoHeight / (float) height);

            if (sx >= sy) {
                matrix1.postScale(sy, sy, width / 2, height / 2);
            } else {
                matrix1.postScale(sx, sx, width / 2, height / 2);
            }
            textureView.setTransform(matrix1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the time labels and seek bar from the player. Duration is -1 while the player is reset
     * or preparing, so nothing changes then. Example: position 45000 and duration 180000 give
     * progress 25. A duration of 0 throws ArithmeticException, which the catch swallows.
     */
    private void updateProgress() {
        try {
            int duration = VideoPlayer.getInstance().getDuration();
            if (duration == -1) {
                return;
            }
            int position = VideoPlayer.getInstance().getCurrentPosition();
            currentTimeView.setText(formatTime(position));
            lengthView.setText(formatTime(duration));
            int progress = position * 100 / duration;
            setProgress(progress, VideoPlayer.getInstance().getBufferPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMediaPrepared() {
        ViewUtils.log("jdoe onMediaPrepared");
        loadingBar.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        VideoPlayer.getInstance().startPlayback();
        mediaHandler.removeMessages(PROGRESS_MSG);
        mediaHandler.sendEmptyMessage(PROGRESS_MSG);
        updateVideoTransform();
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        allLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onMediaError() {
        ViewUtils.log("jdoe onMediaError");
        // An error resets the manager, stops the progress tick and puts back the cover and play button.
        mediaHandler.removeMessages(PROGRESS_MSG);
        VideoPlayer.getInstance().resetPlayer();
        playVideo();
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onMediaCompletion() {
        ViewUtils.log("jdoe onMediaCompletion");
        mediaHandler.removeMessages(PROGRESS_MSG);
        if(VideoPlayer.getInstance().getScreenMode() == 1){
            VideoViewHolder holder = new VideoViewHolder();
            holder.view = this;
            holder.index = 0;
            VideoPlayer.getInstance().setScreenMode(0);
            de.greenrobot.event.EventBus.getDefault().post(holder);
            updateFullscreenState();
        }
    }

    @Override
    public void onMediaSeekComplete() {

    }

    @Override
    public void playVideo() {
        coverImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(timeText)) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(timeText);
        } else {
            timeView.setVisibility(GONE);
        }
        allLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
    }

    /**
     * Re-reads the shared screen mode and player state to set icons and backgrounds. In mode 0,
     * the status icon is the play image only when paused (state 4). In mode 1, it is the stop
     * image only when playing (state 3). In mode 0, the small title copies the overlay's
     * visibility, and other modes leave the views unchanged.
     */
    public void updateFullscreenState() {
        if (VideoPlayer.getInstance().getScreenMode() == 0) {
            titleLayout.setVisibility(GONE);
            titleView.setVisibility(allLayout.getVisibility());
            fullscreenButton.setImageResource(R.drawable.img_news_list_small_full_screen);
            controllerLayout.setBackgroundColor(getResources().getColor(R.color.trans));
            if (VideoPlayer.getInstance().getState() == 4) {
                statusButton.setImageResource(R.drawable.img_news_list_play);
            } else {
                statusButton.setImageResource(R.drawable.img_news_list_stop);
            }
        } else if (VideoPlayer.getInstance().getScreenMode() == 1) {
            controllerLayout.setBackgroundColor(getResources().getColor(R.color.black_80));
            fullscreenButton.setImageResource(R.drawable.icon_fullscreen_exit);
            if (VideoPlayer.getInstance().getState() == 3) {
                statusButton.setImageResource(R.drawable.img_news_list_stop);
            } else {
                statusButton.setImageResource(R.drawable.img_news_list_play);
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The progress branch re-posts itself every 200 ms, so the loop runs until onMediaError or
        // onMediaCompletion removes PROGRESS_MSG.
        if (msg.what == PROGRESS_MSG) {
            updateProgress();
            mediaHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 200);
        } else if (msg.what == HIDE_CONTROLS_MSG) {
            allLayout.setVisibility(View.GONE);
            titleView.setVisibility(GONE);
        }
    }

    /**
     * Same start path as the play button but without statistics events. With no URL, it hands off
     * to the jump listener. Otherwise it takes over the single listener slot, so the view that
     * held it stops getting callbacks, and calls playUrl, which resets any other video.
     */
    public void play() {
        if (TextUtils.isEmpty(videoUrl)) {
            if (jumpListener != null) {
                jumpListener.onJumpToDetail();
            }
        } else {
            playButton.setVisibility(GONE);
            titleView.setVisibility(GONE);
            loadingBar.setVisibility(View.VISIBLE);
            VideoPlayer.getInstance().setListener(this);
            VideoPlayer.getInstance().playUrl(videoUrl, surface);
        }
    }

    @Override
    public void onClick(View v) {
        // Play button: with no URL, it only opens the detail through the listener. Otherwise it
        // starts this URL and then sends statistics events. Those events are skipped for ids of
        // -1, and their exceptions are caught so playback is not affected.
        if (v == playButton) {
            if (TextUtils.isEmpty(videoUrl)) {
                if (jumpListener != null) {
                    jumpListener.onJumpToDetail();
                }
            } else {
                playButton.setVisibility(GONE);
                titleView.setVisibility(GONE);
                loadingBar.setVisibility(View.VISIBLE);
                VideoPlayer
                        .getInstance().setListener(this);
                VideoPlayer.getInstance().playUrl(videoUrl, surface);
                try {
                    if(playId != -1) {
                        StatisticsUtil.onEvent("play", playId, 1, 0, playSource, playExtra,
                                playTag);
                    }
                    if(cardClickId != -1) {
                        StatisticsUtil.onEvent("card_click", cardClickId, 1, 0, cardExtra, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v == statusButton) {
            // Pausing cancels the pending hide so the controls stay up. Resuming re-arms the hide
            // for 2000 ms, and other states change nothing but the icons.
            if (VideoPlayer.getInstance().getState() == 3) {
                VideoPlayer.getInstance().pausePlayback();
                mediaHandler.removeMessages(HIDE_CONTROLS_MSG);
            } else if (VideoPlayer.getInstance().getState() == 4) {
                VideoPlayer.getInstance().startPlayback();
                mediaHandler.removeMessages(HIDE_CONTROLS_MSG);
                mediaHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_MSG, 2000);
            }
            updateFullscreenState();
        } else if (v == textureView) {
            if (TextUtils.isEmpty(videoUrl)) {
                if (jumpListener != null) {
                    jumpListener.onJumpToDetail();
                }
            } else {
                updateFullscreenState();
                // A tap on the video toggles the overlay only when this view's URL is the player's
                // current one and the player is past preparing (state not 1 or 2). When shown, the
                // overlay auto-hides after 2000 ms only while playing. In full-screen mode the
                // full title bar replaces the small title. A tap on another cell's video starts
                // this one instead.
                if (VideoPlayer.getInstance().getCurrentUrl().equals(videoUrl)) {
                    if (VideoPlayer.getInstance().isPlayable()) {
                        if (allLayout.getVisibility() == VISIBLE) {
                            mediaHandler.removeMessages(HIDE_CONTROLS_MSG);
                            allLayout.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                        } else {
                            allLayout.setVisibility(View.VISIBLE);
                            mediaHandler.removeMessages(HIDE_CONTROLS_MSG);
                            if (VideoPlayer.getInstance().getState() == 3) {
                                mediaHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_MSG, 2000);
                            }
                            if (VideoPlayer.getInstance().getScreenMode() == 1) {
                                titleLayout.setVisibility(VISIBLE);
                                titleView.setVisibility(View.GONE);
                            } else {
                                titleView.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(GONE);
                            }
                        }
                    }
                } else {
                    playButton.setVisibility(GONE);
                    titleView.setVisibility(GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    VideoPlayer
                            .getInstance().setListener(this);
                    VideoPlayer.getInstance().playUrl(videoUrl, surface);
                    try {
                        if(playId != -1) {
                            StatisticsUtil.onEvent("play", playId, 1, 0, playSource, playExtra,
                                    playTag);
                        }
                        if(cardClickId != -1) {
                            StatisticsUtil.onEvent("card_click", cardClickId, 1, 0, cardExtra, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v == fullscreenButton) {
            VideoViewHolder holder = new VideoViewHolder();
            holder.view = this;
            // Toggles between position 0 and 1 and passes the chosen index in the holder to
            // de.greenrobot.event.EventBus.getDefault().post.
            if (VideoPlayer.getInstance().getScreenMode() == 0) {
                holder.index = 1;
                VideoPlayer.getInstance().setScreenMode(1);
                titleLayout.setVisibility(VISIBLE);
                titleView.setVisibility(View.GONE);
            } else if (VideoPlayer.getInstance().getScreenMode() == 1) {
                holder.index = 0;
                VideoPlayer.getInstance().setScreenMode(0);
            }
            de.greenrobot.event.EventBus.getDefault().post(holder);
            updateFullscreenState();
        } else if (v == backButton) {
            // Back leaves full-screen by posting index 0. In mode 0 it only refreshes the icons.
            if (VideoPlayer.getInstance().getScreenMode() == 1) {
                VideoViewHolder holder = new VideoViewHolder();
                holder.view = this;
                holder.index = 0;
                VideoPlayer.getInstance().setScreenMode(0);
                de.greenrobot.event.EventBus.getDefault().post(holder);
            }
            updateFullscreenState();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, converting the bar's 0 to 100 value to milliseconds. For example,
        // 30 with a 200000 ms duration seeks to 60000. While not playable the duration is -1 and
        // seekTo ignores the call. The player resumes playback when the seek completes.
        if (fromUser) {
            progress = progress * VideoPlayer.getInstance().getDuration()
                    / 100;
            VideoPlayer.getInstance().seekTo(progress);
            updateProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The new Surface is kept for the next playUrl. If this view's video is already current,
        // the player is moved onto it so playback continues on the recreated texture, and the
        // transform is redone for the new size.
        this.surface = new Surface(surface);
        if (!VideoPlayer.getInstance().getCurrentUrl().equals(videoUrl)) {
            playVideo();
        } else {
            // This view's video is the current one: keep the overlays as they are and attach the new surface.
            coverImage.setVisibility(coverImage.getVisibility());
            playButton.setVisibility(playButton.getVisibility());
            titleView.setVisibility(titleView.getVisibility());
            timeView.setVisibility(timeView.getVisibility());
            loadingBar.setVisibility(loadingBar.getVisibility());
            allLayout.setVisibility(allLayout.getVisibility());
            VideoPlayer.getInstance().setSurface(this.surface);
            updateVideoTransform();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface wrapper is released and cleared here, so a later play before a new texture
        // arrives passes null to the player.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public ETMediaView(Context context) {
        this(context, null);
    }

    public ETMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so inflation and listener wiring happen for XML and code creation
     * alike.
     */
    public ETMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface JumpToDetailListener {
        void onJumpToDetail();
    }

    /**
     * Binds a cell's data. The small title is blank unless showTitle is set, while the full-screen
     * title always gets the text. A cell whose URL is not the player's current one is put back to
     * its cover. A cell showing the current video keeps its overlay visibility, so rebinding does
     * not hide active playback.
     */
    public void setData(String videoUrl, String coverUrl, String title, String time, boolean showTitle){
        this.videoUrl = videoUrl;
        timeText = time;
        titleView.setText(showTitle ? title : "");
        if (!TextUtils.isEmpty(timeText)) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(timeText);
        } else {
            timeView.setVisibility(GONE);
        }
        fullTitle.setText(title);
        coverImage.loadImage(coverUrl, -1);
        if (!VideoPlayer.getInstance().getCurrentUrl().equals(this.videoUrl)) {
            playVideo();
        } else {
            coverImage.setVisibility(coverImage.getVisibility());
            playButton.setVisibility(playButton.getVisibility());
            loadingBar.setVisibility(loadingBar.getVisibility());
            allLayout.setVisibility(allLayout.getVisibility());
            titleView.setVisibility(titleView.getVisibility());
            timeView.setVisibility(timeView.getVisibility());
        }
    }

    public void setOnJumpToDetailListener(JumpToDetailListener listener) {
        this.jumpListener = listener;
    }

    /**
     * Both values are clamped to 0 to 100 before reaching the bar; for example, 120 becomes 100
     * and -5 becomes 0. The secondary progress shows the buffered percent.
     */
    public void setProgress(int progress, int percent) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        progressBar.setProgress(progress);
        progressBar.setSecondaryProgress(percent);
    }

    /**
     * Only minutes and seconds are shown; the minutes go on past an hour.
     */
    private String formatTime(long time) {
        return ViewUtils.formatDuration(time);
    }
}
