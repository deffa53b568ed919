/* Stand-in for the movieous player (video.movieous.droid.player, not served): a video view over android.widget.VideoView. */
package video.movieous.droid.player.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import video.movieous.droid.player.core.video.scale.ScaleType;
import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnErrorListener;
import video.movieous.droid.player.listener.OnPreparedListener;

/**
 * Plays one video. FIT_CENTER keeps the platform view's letterboxing; CENTER_CROP stretches the
 * view over the whole frame. A repeat mode other than 0 loops the video.
 */
public class VideoView extends FrameLayout {
    public static final int REPEAT_MODE_OFF = 0;

    private final android.widget.VideoView video;
    private Uri videoUri;
    private MediaPlayer player;
    private boolean looping;
    private float volume = 1f;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new android.widget.VideoView(context);
        addView(video, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                mp.setLooping(looping);
                mp.setVolume(volume, volume);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets the platform view show its own error dialog when attached,
                // and that dialog's button then fires the completion listener, so a failed video
                // can also report completion.
                return errorListener != null
                        && errorListener.onError(new Exception("media error " + what + "/" + extra + " for " + videoUri));
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        player = null;
        if (uri != null) {
            video.setVideoURI(uri);
        }
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void start() {
        video.start();
    }

    public void pause() {
        video.pause();
    }

    /** Plays again from the start; false when there is no video. */
    public boolean restart() {
        if (videoUri == null) {
            return false;
        }
        video.seekTo(0);
        video.start();
        return true;
    }

    public void release() {
        video.stopPlayback();
        player = null;
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void seekTo(long milliseconds) {
        video.seekTo((int) milliseconds);
    }

    public long getDuration() {
        return video.getDuration();
    }

    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return video.getBufferPercentage();
    }

    public void setRepeatMode(int repeatMode) {
        looping = repeatMode != REPEAT_MODE_OFF;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
        return true;
    }

    public void setScaleType(ScaleType scaleType) {
        video.setLayoutParams(scaleType == ScaleType.CENTER_CROP
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
