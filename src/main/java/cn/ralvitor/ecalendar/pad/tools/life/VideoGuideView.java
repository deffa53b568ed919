/*
 * Shows a square video panel with a cover image and a play button, and plays a clip through the
 * shared VideoPlayer onto a TextureView surface when the cover or the replay layout is tapped.
 * When the network type is WIFI, playback starts at once; on any other type a confirmation layout
 * appears first. Its cancel text restores the idle or replay state, and its continue text starts
 * playback. A volume button toggles mute on the player and the flag passed to later plays. The
 * video is fitted into the view with a transform matrix, and reportPlayTime sends the seconds
 * watched as a play statistic.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ScreenInfo;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayerListener;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

/**
 * 视频引导页
 */

public class VideoGuideView extends ETVideoBaseView implements View.OnClickListener {
    private final String defaultImageUrl = "http://static.calendar.example/imgs/upload/video_default.jpg"; // 视频封面
    private final String loginVideoUrl = "http://static.calendar.example/video/login_video.mp4";  // 登录视频
    private final String noLoginVideoUrl = "http://static.calendar.example/video/no_login_video.mp4";  // 未登录视频
    private final String exchangeVideoUrl = "http://static.calendar.example/video/exchange_video.mp4";  // 兑换商品视频
    private final String searchVideoUrl = "http://static.calendar.example/video/search_video.mp4";  // 搜索内容视频
    private final String sharePyqVideoUrl = "http://static.calendar.example/video/share_pyq_video.mp4";  // 推荐给朋友视频
    private final String inviteVideoUrl = "http://static.calendar.example/video/invite_video.mp4";  // 收徒视频
    private final String readVideoUrl = "http://static.calendar.example/video/read_video.mp4";   // 阅读视频

    private RelativeLayout videoLayout;
    RelativeLayout loadingLayout;
    private TextureView textureView;
    ETNetworkImageView imageBg;
    RelativeLayout againLayout;
    ImageView playButton;
    LinearLayout layout4g;
    private TextView cancelText;
    private TextView continueText;
    ImageView volumeButton;
    /**
     * Created when the texture becomes available and released and set to null when the texture is
     * destroyed. onClick passes its current value to playUrl, so it is null before the texture is
     * ready.
     */
    private Surface surface;

    private int source;         // 进入视频播放的数据来源
    private String videoPath = ""; // 视频路径
    int listPosition;
    /**
     * Start point of the watched span in milliseconds, read by reportPlayTime.
     */
    int currentPosition;      // 视频当前播放的进度
    private boolean muted = false;             // 是否静音
    /**
     * End point in milliseconds of the last reported span, overwritten on each report.
     */
    private int duration;
    int totalDuration;
    /**
     * Decides which layout the cancel text restores, and is cleared whenever playback starts from
     * a click.
     */
    boolean finishedPlaying;  // 是否播放完毕

    private Context context;
    private VideoPlayerListener playerListener;

    public VideoGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Built once so the same object can be registered with the shared player before each play.
        playerListener = new VideoGuideCallback(this);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_guide, this);
        videoLayout = view.findViewById(R.id.rl_video);
        loadingLayout = view.findViewById(R.id.loading);
        textureView = view.findViewById(R.id.textureView);
        imageBg = view.findViewById(R.id.img_bg);
        againLayout = view.findViewById(R.id.rl_again);
        playButton = view.findViewById(R.id.img_play);
        layout4g = view.findViewById(R.id.ll_4g);
        cancelText = view.findViewById(R.id.tv_cancel);
        continueText = view.findViewById(R.id.tv_continue_play);
        volumeButton = view.findViewById(R.id.img_volume);

        // loadingLayout and layout4g get this listener too, but onClick has no branch for them, so
        // taps on them are consumed and do nothing.
        loadingLayout.setOnClickListener(this);
        imageBg.setOnClickListener(this);
        againLayout.setOnClickListener(this);
        layout4g.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        continueText.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        textureView.setSurfaceTextureListener(new SurfaceListener());

        // The video area is a square whose side is the screen height minus 40dp.
        // adjustVideoTransform uses the same size when the player's screen mode is 0, so the two
        // must change together.
        int width = ScreenInfo.screenHeight - ViewUtils.dip2px(context, 40.0F);
        LinearLayout.LayoutParams vp2 = new LinearLayout.LayoutParams(width, width);
        videoLayout.setLayoutParams(vp2);

        ViewUtils.setStrokeStyle(cancelText, 20, context.getResources().getColor(R.color.color_c3c3c3),
                context.getResources().getColor(R.color.color_c3c3c3));
        ViewUtils.setStrokeStyle(continueText, 20, context.getResources().getColor(R.color.color_E80000),
                context.getResources().getColor(R.color.color_E80000));

        // Matches the icon to the starting muted value of false, so the unmuted image shows.
        volumeButton.setImageResource(muted ? R.drawable.icon_guide_guanbi : R.drawable.icon_guide_bofang);
    }

    @Override
    public void playVideo() {
        // Returns the view to its idle look: the play button over the cover, with every other
        // layer hidden. It starts no playback itself; that happens from onClick.
        playButton.setVisibility(VISIBLE);
        imageBg.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        againLayout.setVisibility(GONE);
        layout4g.setVisibility(GONE);
        volumeButton.setVisibility(GONE);
    }

    /**
     * 汇报上一个视频的播放时长
     *
     * @param position 视频播放的时间点
     */
    final void reportPlayTime(int position) {
        try {
            int state = VideoPlayer.getInstance().getState();
            // 视频没有开始播放不能汇报时长
            if (state == 1 || state == 4) {
                return;
            }

            // position 为视频播放完毕的进度，这时需要获取完播放的时长
            if (position != 0) {
                duration = position;
            } else {
                duration = VideoPlayer.getInstance().getCurrentPosition();
            }

            // Both values are truncated to whole seconds before subtracting. A start of 12500 ms
            // and an end of 47900 ms give 47 - 12 = 35, sent as p_t "35". Zero or negative spans
            // are not reported.
            int startTime = currentPosition / 1000;
            int playTime = duration / 1000 - startTime;
            if (playTime <= 0) {
                return;
            }

            JSONObject data = new JSONObject();
            data.put("p_t", "" + playTime);

            // Only sources 0 and 1 send the statistic, and they differ only in the third argument,
            // 28 or 32; any other source sends nothing.
            if (source == 0) {
                StatisticsUtil.sendStat("play", -1001L, 28, 0, "", data.toString());
            } else if (source == 1) {
                StatisticsUtil.sendStat("play", -1001L, 32, 0, "", data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void adjustVideoTransform() {
        try {
            int videoWidth = VideoPlayer.getInstance().getVideoWidth();
            int videoHeight = VideoPlayer.getInstance().getVideoHeight();
            int width, height;
            // Screen mode 0 uses the same square as initViews; any other mode uses the full screen
            // size.
            if (VideoPlayer.getInstance().getScreenMode() == 0) {
                int tempWidth = ScreenInfo.screenHeight - ViewUtils.dip2px(context, 40.0F);
                width = tempWidth;
                height = tempWidth;
            } else {
                width = ScreenInfo.screenWidth;
                height = ScreenInfo.screenHeight;
            }

            float sx = (float) width / videoWidth;
            float sy = (float) height / videoHeight;

            // With pre operations the matrix maps a point through the preScale first, then the
            // preTranslate, then the postScale. The texture is drawn stretched to the view, so the
            // preScale brings it back to the video's own size. The translate centres that size in
            // the view, and the postScale by min(sx, sy) about the centre fits the whole video
            // inside. Example: a 1000 by 1000 view and a 1080 by 1920 video give sx 0.93 and sy
            // 0.52, so the video appears about 563 px wide by 1000 px tall, centred.
            Matrix matrix = new Matrix();
            matrix.preTranslate((width - videoWidth) / 2, (height - videoHeight) / 2);
            matrix.preScale((videoWidth / (float) width), (videoHeight / (float) height));

            if (sx >= sy) {
                //source:1080*1920 target:1080*图片高度 （width为控件宽度，height为控件高度）
                matrix.postScale(sy, sy, width / 2, height / 2);
            } else {
                matrix.postScale(sx, sx, width / 2, height / 2);
            }

            textureView.setTransform(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The cover and the replay layout share this path; only the network type decides between
        // playing now and asking first.
        if (view == imageBg || view == againLayout) {
            String netWorkType = ViewUtils.getNetworkType(context);
            if (netWorkType.equals("WIFI")) {
                finishedPlaying = false;
                playButton.setVisibility(GONE);
                againLayout.setVisibility(GONE);
                layout4g.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);

                // The listener is set again before each play because the player is a single shared
                // instance. Playback uses the current surface and muted flag.
                VideoPlayer.getInstance().setListener(playerListener);
                VideoPlayer.getInstance().playUrl(videoPath, surface, muted);
            } else {
                // Statistics are sent only for a cover tap from source 0, never for a replay tap.
                if (view == imageBg) {
                    if (source == 0) {
                        StatisticsUtil.sendStat("click", -1101L, 28, 0, "", "");
                        StatisticsUtil.sendStat("view", -1102L, 28, 0, "", "");
                    }
                }
                playButton.setVisibility(GONE);
                againLayout.setVisibility(GONE);
                layout4g.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
            }

        } else if (view == cancelText) {
            // Cancel returns to the replay layout after a finished video and to the play button
            // otherwise.
            if (finishedPlaying) {
                playButton.setVisibility(GONE);
                againLayout.setVisibility(VISIBLE);
                layout4g.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
            } else {
                playButton.setVisibility(VISIBLE);
                againLayout.setVisibility(GONE);
                layout4g.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
            }
        } else if (view == continueText) {
            // Continue starts playback without checking the network again.
            if (source == 0) {
                StatisticsUtil.sendStat("click", -1102L, 28, 0, "", "");
            }
            finishedPlaying = false;
            playButton.setVisibility(GONE);
            againLayout.setVisibility(GONE);
            layout4g.setVisibility(GONE);
            loadingLayout.setVisibility(VISIBLE);

            VideoPlayer.getInstance().setListener(playerListener);
            VideoPlayer.getInstance().playUrl(videoPath, surface, muted);
        } else if (view == volumeButton) {
            // Toggles between mute and unmute. Each one sets the player volume, swaps the icon and
            // updates muted, which later playUrl calls also receive.
            if (muted) {
                unmute();
            } else {
                mute();
            }
        }
    }

    /**
     * 静音
     */
    private void mute() {
        VideoPlayer.getInstance().setVolume(0.0F, 0.0F);
        volumeButton.setImageResource(R.drawable.icon_guide_guanbi);
        muted = true;
    }

    /**
     * 取消静音
     */
    private void unmute() {
        VideoPlayer.getInstance().setVolume(1.0F, 1.0F);
        volumeButton.setImageResource(R.drawable.icon_guide_bofang);
        muted = false;
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The new Surface wraps the texture and goes to the player at once. The transform is
            // then applied for the current video size.
            surface = new Surface(surfaceTexture);
            VideoPlayer.getInstance().setSurface(surface);
            adjustVideoTransform();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The Surface made for this texture is released here, and returning true lets the
            // view release the SurfaceTexture.
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }
}
