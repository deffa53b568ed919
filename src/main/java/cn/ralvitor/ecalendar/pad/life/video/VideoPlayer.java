/*
 * Wraps one MediaPlayer in a lazily created singleton that every video view shares, so only one
 * video plays at a time. It tracks an integer state: 1 after reset, 2 while preparing, 3 after
 * start, 4 after pause and 5 while buffering. Alongside it are the current URL, with "-1" after a
 * reset, and a screen mode that the views flip. MediaPlayer callbacks are forwarded first to a
 * single replaceable listener and then to a list of added listeners. Start, pause, a fresh playUrl
 * and a reset that changes state each post a PlayStateEvent carrying playId on the EventBus.
 */
package cn.ralvitor.ecalendar.pad.life.video;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.ralvitor.ecalendar.pad.bus.event.PlayStateEvent;

import java.util.ArrayList;

public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Mode 0 or 1, read and written by the views to track the full-screen layout.
     */
    public int screenMode = 0;
    /**
     * Single slot replaced by setListener; each callback reaches it before the added listeners.
     */
    private VideoPlayerListener listener;
    private ArrayList<VideoPlayerListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * 1 reset, 2 preparing, 3 started, 4 paused, 5 buffering, as set by the methods below.
     */
    private int state = 1;
    /**
     * "-1" marks no source, so views comparing their own URL against it do not match.
     */
    private String currentUrl = "-1";
    private boolean autoPlay = false;
    private int bufferPercent;
    private int playId = -1;

    private static VideoPlayer instance = null;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance; release clears it
     * so the next call builds a new MediaPlayer.
     */
    public static synchronized VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    private VideoPlayer() {
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    @TargetApi(14)
    public void playUrl(String url, Surface surface) {
        try {
            // The reset returns the MediaPlayer to its idle state, which setDataSource requires,
            // and clears the previous URL and buffer level. prepareAsync returns at once, and
            // onPrepared follows later. If any step throws, every listener gets onMediaError.
            resetPlayer();
            currentUrl = url;
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(surface);
            state = 2;
            mediaPlayer.prepareAsync();
            PlayStateEvent playStateEvent = new PlayStateEvent();
            playStateEvent.playId = playId;
            de.greenrobot.event.EventBus.getDefault().post(playStateEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null)
                listener.onMediaError();
            for (VideoPlayerListener listener: listeners) {
                listener.onMediaError();
            }
        }
    }

    public void playUrl(String url, Surface surface, boolean muted) {
        playUrl(url, surface);
        // The volume is applied after playUrl, to both channels: 0 when muted, 1 otherwise.
        float volume = muted ? 0f : 1f;
        setVolume(volume, volume);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    /** Frees the player; the next getInstance makes a new one. */
    public void release() {
        mediaPlayer.release();
        synchronized (VideoPlayer.class) {
            instance = null;
        }
    }

    public void startPlayback() {
        try {
            // An early return while already started avoids a second start and a duplicate event.
            // ETMediaView relies on this when it calls startPlayback right after onPrepared has
            // auto-started.
            if (state == 3)
                return;
            mediaPlayer.start();
            state = 3;
            PlayStateEvent playStateEvent = new PlayStateEvent();
            playStateEvent.playId = playId;
            de.greenrobot.event.EventBus.getDefault().post(playStateEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null)
                listener.onMediaError();
            for (VideoPlayerListener listener: listeners) {
                listener.onMediaError();
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null)
            listener.onMediaCompletion();
        for (VideoPlayerListener listener: listeners) {
            listener.onMediaCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null)
            listener.onMediaError();
        for (VideoPlayerListener listener: listeners) {
            listener.onMediaError();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start sets state 5. Buffering end returns to 3 only from 5, so a pause made
        // during buffering stays 4. Returning false does not mark the info as handled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            state = 5;
            if (listener != null)
                listener.showLoading();
            for (VideoPlayerListener listener: listeners) {
                listener.showLoading();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (state == 5)
                state = 3;
            if (listener != null)
                listener.hideLoading();
            for (VideoPlayerListener listener: listeners) {
                listener.hideLoading();
            }
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // autoPlay is a one-shot flag, cleared before starting, so playback begins before
        // listeners hear of the preparation.
        if (autoPlay) {
            autoPlay = false;
            startPlayback();
        }
        if (listener != null)
            listener.onMediaPrepared();
        for (VideoPlayerListener listener: listeners) {
            listener.onMediaPrepared();
        }
    }

    public void pausePlayback() {
        try {
            mediaPlayer.pause();
            state = 4;
            PlayStateEvent playStateEvent = new PlayStateEvent();
            playStateEvent.playId = playId;
            de.greenrobot.event.EventBus.getDefault().post(playStateEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null)
                listener.onMediaError();
            for (VideoPlayerListener listener: listeners) {
                listener.onMediaError();
            }
        }
    }

    public void resetPlayer() {
        try {
            currentUrl = "-1";
            bufferPercent = 0;
            mediaPlayer.reset();
            // An event is posted only when the state actually changes to 1, so repeated resets
            // stay silent.
            if (state != 1) {
                state = 1;
                PlayStateEvent playStateEvent = new PlayStateEvent();
                playStateEvent.playId = playId;
                de.greenrobot.event.EventBus.getDefault().post(playStateEvent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void removeListener(VideoPlayerListener listener) {
        if(listener != null) {
            listeners.remove(listener);
        }
    }

    public boolean isPlayable() {
        // False while reset or preparing; in those states duration is -1, and position and buffer
        // are 0.
        return mediaPlayer != null && state != 1 && state != 2;
    }

    public int getDuration() {
        if (isPlayable()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getCurrentPosition() {
        if (isPlayable()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getBufferPercent() {
        if (isPlayable()) {
            return bufferPercent;
        }
        return 0;
    }

    public void seekTo(int pos) {
        if (isPlayable()) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Seeking always resumes playback, even from a pause.
        startPlayback();
        if (listener != null)
            listener.onMediaSeekComplete();
        for (VideoPlayerListener listener: listeners) {
            listener.onMediaSeekComplete();
        }
    }

    @TargetApi(14)
    public void setSurface(Surface surface){
        try {
            mediaPlayer.setSurface(surface);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getVideoHeight(){
        try {
            // A failing query yields 0.
            return mediaPlayer.getVideoHeight();
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public int getVideoWidth(){
        try {
            return mediaPlayer.getVideoWidth();
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public int getState() {
        return state;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public void setPlayId(int playId){
        this.playId = playId;
    }

    public int getPlayId(){
        return playId;
    }

    public void addListener(VideoPlayerListener listener) {
        if(listener != null) {
            // Duplicates are ignored, so a listener is notified once per callback from the list.
            if(!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
