/*
 * Plays one video in a frame that stacks the player, a cover image and a thin progress bar.
 * startPlay or replay starts the player and schedules progressTask, which every 500 ms moves the
 * bar, hides the cover at the first positive position and reports progress; pausing, releasing or
 * the player no longer playing ends that loop. Several setters combine clearMode, hideProgress,
 * showCover and watching to pick what is visible, and setVideoPath or stopPlay reset the per-video
 * state.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import video.movieous.droid.player.core.video.scale.ScaleType;
import video.movieous.droid.player.ui.widget.VideoView;

/**
 * Video player of the feeds and cards: the player, a cover image shown until playback starts and a
 * thin progress bar. Clear mode shows the bare video without cover or progress.
 */
public class VideoPlayView extends FrameLayout {
    /**
     * Delay in milliseconds between progress ticks, and before the first tick after a start.
     */
    private static final long PROGRESS_INTERVAL = 500;

    /** Told when the video cannot be played, so the holder can fetch a new play url. */
    public interface PlayErrorListener {
        void onPlayError();
    }

    /** Playback state for the statistics of the video page. */
    public interface PlayerListener {
        void onPlayStart();

        void onProgress(long playTime);

        void onWatchingStart();

        void onPlayPaused(boolean pausedByUser);
    }

    /** Told once the video is prepared, so the host can put the view in place. */
    public interface PlayViewListener {
        void onPlayViewDetached();
    }

    /** Start, pause, stop and completion of playback. */
    public interface VideoPlayListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();
    }

    private final VideoView videoView;
    private final ETNetworkImageView coverView;
    private final ProgressBar progressBar;
    private PlayErrorListener errorListener;
    private PlayerListener stateListener;
    private PlayViewListener preparedListener;
    private VideoPlayListener playListener;
    private boolean started;
    private boolean watching;
    private boolean clearMode;
    private boolean hideProgress;
    private boolean showCover;

    /**
     * Polls only while the player is playing; the first tick that finds it stopped returns without
     * re-posting, so the loop ends by itself.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!videoView.isPlaying()) {
                return;
            }
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            // A duration of zero or less means it isn't known yet, so the bar is left alone.
            if (duration > 0) {
                // Multiplying before dividing keeps per-mille resolution in long arithmetic:
                // position 30000 of duration 120000 gives 30000*1000/120000 = 250, a quarter of
                // the bar's max of 1000.
                progressBar.setProgress((int) (position * 1000 / duration));
            }
            // Fires once per video: the first tick past position zero hides the cover and calls
            // onWatchingStart; setVideoPath and stopPlay clear the flag again.
            if (!watching && position > 0) {
                watching = true;
                coverView.setVisibility(GONE);
                if (stateListener != null) {
                    stateListener.onWatchingStart();
                }
            }
            if (stateListener != null) {
                stateListener.onProgress(position);
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Children added later draw on top, so the cover lies over the video and the bar over
        // both.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ETNetworkImageView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 4, Gravity.BOTTOM));
        videoView.setOnPreparedListener(() -> {
            if (preparedListener != null) {
                preparedListener.onPlayViewDetached();
            }
        });
        videoView.setOnCompletionListener(() -> {
            if (playListener != null) {
                playListener.onVideoComplete();
            }
        });
        // Clears started so isStarted turns false; the error counts as handled only when an error
        // listener is set.
        videoView.setOnErrorListener(e -> {
            started = false;
            if (errorListener != null) {
                errorListener.onPlayError();
                return true;
            }
            return false;
        });
    }

    /**
     * Resets the per-video state so the previous video's progress and watching flag don't carry
     * over; cover visibility is left as it was.
     */
    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
        started = false;
        watching = false;
        progressBar.setProgress(0);
    }

    public Uri getVideoUri() {
        return videoView.getVideoUri();
    }

    public void setRepeatMode(int repeatMode) {
        videoView.setRepeatMode(repeatMode);
    }

    public void setScaleType(ScaleType scaleType) {
        videoView.setScaleType(scaleType);
    }

    public boolean setVolume(float volume) {
        return videoView.setVolume(volume);
    }

    /** show keeps the cover over the video until playback is under way. */
    public void setCoverImage(String url, ImageView.ScaleType scaleType, boolean show) {
        showCover = show;
        coverView.setScaleType(scaleType);
        coverView.loadImage(url, R.drawable.blank);
        // Shown only when requested, outside clear mode and before the video is watched; once
        // playback is past its start the cover stays hidden.
        coverView.setVisibility(show && !clearMode && !watching ? VISIBLE : GONE);
    }

    public void setHideProgress(boolean hide) {
        hideProgress = hide;
        // This and setClearMode both recompute from both flags, so the bar is hidden if either is
        // set, whatever the call order.
        progressBar.setVisibility(hide || clearMode ? GONE : VISIBLE);
    }

    public void setClearMode(boolean clear) {
        clearMode = clear;
        progressBar.setVisibility(clear || hideProgress ? GONE : VISIBLE);
        // Leaving clear mode doesn't bring the cover back; setCoverImage or stopPlay does.
        if (clear) {
            coverView.setVisibility(GONE);
        }
    }

    public void setPlayErrorListener(PlayErrorListener listener) {
        errorListener = listener;
    }

    public void setStateListener(PlayerListener listener) {
        stateListener = listener;
    }

    public void setPreparedListener(PlayViewListener listener) {
        preparedListener = listener;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        playListener = listener;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isStarted() {
        return started;
    }

    public void startPlay() {
        // Without a video uri this does nothing and no listener is called.
        if (getVideoUri() == null) {
            return;
        }
        videoView.start();
        started = true;
        // Removing first keeps repeated starts from running two polling loops at once.
        removeCallbacks(progressTask);
        postDelayed(progressTask, PROGRESS_INTERVAL);
        if (stateListener != null) {
            stateListener.onPlayStart();
        }
        if (playListener != null) {
            playListener.onVideoStart();
        }
    }

    public void start() {
        startPlay();
    }

    public void pausePlay() {
        pause(true);
    }

    /**
     * byUser is true from pausePlay and false when the view leaves the window; polling stops so no
     * progress is reported while paused.
     */
    private void pause(boolean byUser) {
        videoView.pause();
        removeCallbacks(progressTask);
        if (stateListener != null) {
            stateListener.onPlayPaused(byUser);
        }
        if (playListener != null) {
            playListener.onVideoPause();
        }
    }

    public void togglePlay() {
        if (videoView.isPlaying()) {
            pausePlay();
        } else {
            startPlay();
        }
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** Plays the current video again from its start. */
    public void replay() {
        // Only a successful restart counts; unlike startPlay it doesn't fire onPlayStart, and
        // watching isn't cleared, so the cover stays hidden.
        if (videoView.restart()) {
            started = true;
            removeCallbacks(progressTask);
            postDelayed(progressTask, PROGRESS_INTERVAL);
            if (playListener != null) {
                playListener.onVideoStart();
            }
        }
    }

    /** Frees the player; a later startPlay prepares the video again. */
    public void release() {
        // Polling stops before the player is freed; watching and progress stay as they were,
        // unlike stopPlay.
        removeCallbacks(progressTask);
        videoView.release();
        started = false;
    }

    /** Stops and releases the player; the cover shows again. */
    public void stopPlay() {
        release();
        watching = false;
        progressBar.setProgress(0);
        // watching was just cleared, so the cover returns whenever it was requested and clear mode
        // is off.
        coverView.setVisibility(showCover && !clearMode ? VISIBLE : GONE);
        if (playListener != null) {
            playListener.onVideoStop();
        }
    }

    public void stop() {
        stopPlay();
    }

    /** Stops the player and forgets which video it last played. */
    public void reset() {
        stopPlay();
        setTag(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a playing video is paused here, so detaching an idle view fires no pause callbacks.
        if (videoView.isPlaying()) {
            pause(false);
        }
        super.onDetachedFromWindow();
    }
}
