/*
 * Shows the detail screen for one photo album video. It either uploads a newly submitted album or
 * loads an existing one by id, then plays its video and optional background music, lists its
 * watchers page by page, and offers download, share and edit. The presenter answers through the
 * AlbumDetailView callbacks (showAlbumDetail, showResult, showRequestError). While the album is
 * still in production (state 0), each showAlbumDetail call schedules another detail request 5
 * seconds later. A single DelayHandler runs the fake upload progress, the detail polling and the
 * 200 ms playback-bar loop, and onDestroy cancels all three. Changes to the album are announced to
 * other screens as AlbumChangeEvent posts on the default EventBus.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BaseListAdapter;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumDownloadNotyficationDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumShareDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.BindPhoneDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.DownloadInfoDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.EditAlbumDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide.GuideBuilder;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide.GuideMaskLayout;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.data.task.media.AlbumThumbnailTask;
import cn.ralvitor.ecalendar.pad.tools.album.data.task.media.VideoDownloadTask;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.AlbumEditPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumDetailView;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ShareFailDialog;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnErrorListener;
import video.movieous.droid.player.listener.OnPreparedListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import video.movieous.droid.player.ui.widget.VideoView;

public class NewAlbumDetailActivity extends BaseActivity<AlbumEditPresenter, AlbumDetailView> implements AlbumDetailView, OnPreparedListener, OnCompletionListener, OnErrorListener {
    /**
     * Id from the "id" intent extra; it is only used for the first detail request when no
     * submitted album was passed.
     */
    private String albumId = "";
    VideoView displayView;
    TextView tvName;
    TextView tvAlbumTitle;
    ETNetworkImageView imgHead;
    TextView tv_watch_number;
    TextView tvTime;
    ETNetworkImageView imgBanner;
    TextView tvContent;
    ImageView img_status;
    TextView tvMusicName;
    ProgressBar loading;
    ProgressBar progressBar;
    FrameLayout llLoadingView;
    RecyclerView recyclerView;
    FrameLayout flParent;
    FrameLayout fl_zhanwei;
    RelativeLayout rl_used_music;
    ImageView img_play_music;
    ProgressBar play_progressBar;
    LinearLayout llDownload;
    LinearLayout llShare;
    NestedScrollView scroll_view;
    LinearLayout ll_wx_watchers;
    ImageView img_zhezhao;
    ImageView img_zhanwei;
    CalendarPreferences preferences;
    private AccountPrefs userManager;
    /**
     * Checked first when the video frame is tapped; when true, the tap restarts the video and
     * hides the status and overlay images.
     */
    boolean videoPaused = false;
    private SimpleDateFormat dateFormat;
    String story = "";
    String title = "";

    /**
     * True while the user wants music to sound; onResume uses it, with musicPausedByActivity, to
     * decide whether to restart music paused by onPause.
     */
    private boolean musicPlaying = false;
    AlbumBean submitAlbum;
    AlbumDetailResponseBean detailResponse;
    /**
     * Gates download, share and the edit menu; it is set only when a detail reply reports state 1.
     */
    private boolean isFinished = false; // 影集是否完成
    BaseListAdapter adapter;
    /**
     * Taken from each watchers page; the scroll listener asks for the next page only while this is
     * true.
     */
    private boolean hasMoreWatchers = false;
    DelayHandler handler = new DelayHandler();
    /**
     * State passed by startFromId, or -1 when absent; a state-1 reply posts the type 4 event only
     * if this was not already 1.
     */
    private int currentState;// 影集的状态
    /**
     * Request code whose result text is sent as a story update (type 1) in onActivityResult.
     */
    private final int updateRequestCode = 16;

    /**
     * Broadcasts a type 3 change event with an empty value for the current album, then closes the
     * screen; detailResponse must already be loaded.
     */
    @Override
    public void refreshPage() {
        AlbumChangeEvent event = new AlbumChangeEvent();
        event.type = 3;
        event.value = "";
        event.id = detailResponse.getData().getId();
        EventBus.getDefault().post(event);
        finish();
    }

    boolean videoReady = false;

    /**
     * Downloads the finished video, named from title plus id, with a progress dialog whose cancel
     * action cancels the task (cancel(true) may interrupt a running download).
     */
    private void downloadVideo() {
        // 下载
        VideoDownloadTask task = new VideoDownloadTask(detailResponse.getData().getTitle() + detailResponse.getData().getId(), this);
        DownloadInfoDialog proDialog = new DownloadInfoDialog(this);
        proDialog.setListener(() -> task.cancel(true));
        proDialog.show();
        task.setListener(new DownloadProgressListener(this, proDialog));
        task.execute(detailResponse.getData().getVideo_url());
    }

    private String shareCover;

    /**
     * Builds a local thumbnail of the cover before sharing; if the thumbnail path comes back
     * empty, the remote cover URL is used instead, and shareToPlatform later prefers shareCover
     * over its own image.
     */
    private void shareAlbum() {
        shareCover = "";
        AlbumThumbnailTask task = new AlbumThumbnailTask(NewAlbumDetailActivity.this);
        task.execute(detailResponse.getData().getCover());
        task.setListener(profilePath -> {
            if (TextUtils.isEmpty(profilePath))
                shareCover = detailResponse.getData().getCover();
            else
                shareCover = profilePath;
            AlbumShareDialog albumShareDialog = new AlbumShareDialog(NewAlbumDetailActivity.this);
            albumShareDialog.setShareType(1);
            albumShareDialog.setListener(new AlbumShareListener(this));
            // The dialog is only shown while the alive flag is set, since the thumbnail callback
            // can arrive after the screen has gone.
            if (alive) {
                albumShareDialog.show();
            }

        });
    }


    /**
     * Used when the screen was opened by id; the reply arrives in showAlbumDetail.
     */
    private void requestDetail() { // 无提交数据
        presenter.requestAlbumDetail(albumId);
    }

    /**
     * Player callbacks are moved onto the UI thread before any view is touched.
     */
    @Override
    public void onCompletion() {
        runOnUiThread(new AlbumDetailPlayCompleteRunnable(this));
    }

    @Override
    protected Class<AlbumEditPresenter> getPresenterClass() {
        return AlbumEditPresenter.class;
    }

    @Override
    protected Class<AlbumDetailView> getModelClass() {
        return AlbumDetailView.class;
    }

    /**
     * Only watcher pages are handled here. Each page is appended at the end of the list, and its
     * start_time becomes the cursor for the next accessRecord call.
     */
    @Override
    public void showResult(Object object) {
        if (object instanceof AlbumWatchersBean) {
            AlbumWatchersBean watchersBean = (AlbumWatchersBean) object;
            if (watchersBean.getData() != null && watchersBean.getData().getList() != null) {
                hasMoreWatchers = watchersBean.getData().isHas_more();
                accessTime = watchersBean.getData().getStart_time() + "";
                adapter.addData(BaseListAdapter.LoadPosition.LASE, watchersBean.getData().getList());
            }
        }

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showLoading() {

    }


    /**
     * The list sits inside scroll_view, whose scroll listener drives paging instead of the list's
     * own scrolling.
     */
    private void initRecyclerView() {
        adapter = new AlbumNumbersAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new NonScrollLinearLayoutManager(this, this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Sets up static header text, the video frame size, player listeners and the paging listener.
     * It runs after readIntent, so submitAlbum is already known.
     */
    private void initViews() {
        img_zhanwei.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
                    // Sizes the frame once: its new params start another layout pass.
                    img_zhanwei.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flParent.getLayoutParams();
                    lp.width = img_zhanwei.getMeasuredWidth();
                    // Frame width matches the placeholder; height is width × 1.7653333 capped by
                    // the placeholder's height. For example, width 300 and height 600 give 529.6 <
                    // 600, so height 529; with height 500 the product exceeds it, so height stays
                    // 500.
                    if (img_zhanwei.getMeasuredWidth() * 1.7653333f > img_zhanwei.getMeasuredHeight()) {
                        lp.height = img_zhanwei.getMeasuredHeight();
                    } else {
                        lp.height = (int) (img_zhanwei.getMeasuredWidth() * 1.7653333f);
                    }
                    flParent.setLayoutParams(lp);
                }});

        Date date = new Date();

        // Initial paging cursor is the current time in milliseconds; showResult replaces it with
        // each page's start_time.
        accessTime = "" + new Date().getTime();  // 初始时间
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        userManager = AccountPrefs.getInstance(this);
        preferences = CalendarPreferences.getInstance(this);
        String time = dateFormat.format(date);
        tvTime.setText(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        setHeadImage(userManager.getUserLogo());
        // A fresh submission clears AlbumDataManager's cache.
        if (submitAlbum != null)
            AlbumDataManager.getInstance().clearCache();

        imgHead.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        tvName.setText(userManager.getUserNick());
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // For a submission, the title falls back to today's date plus "·影集", and the music row
        // shows only if a name is set and the music id is not negative; with no submission, the
        // date title is used until the detail arrives.
        if (submitAlbum != null) {
            if (TextUtils.isEmpty(submitAlbum.getTitle())) {
                String title = sdf.format(date) + "·影集";
                tvAlbumTitle.setText(title);
            } else {
                tvAlbumTitle.setText(submitAlbum.getTitle());
            }
            if (!TextUtils.isEmpty(submitAlbum.getMusicName()) && submitAlbum.getMusicId() >= 0) {  // 选择过音乐
                String musicName = submitAlbum.getMusicName();
                tvMusicName.setText(musicName);
                tvMusicName.setSelected(true);
                rl_used_music.setVisibility(View.VISIBLE);
            } else {
                rl_used_music.setVisibility(View.GONE);
            }
        } else {
            String title = sdf.format(date) + "·影集";
            tvAlbumTitle.setText(title);
        }

        displayView.setOnPreparedListener(this);
        displayView.setOnCompletionListener(this);
        displayView.setOnErrorListener(this);
        // Loads the next watchers page only when more exist, the view is scrolled exactly to the
        // bottom and the last move was downward. For example, content 2000 tall in a 1200 viewport
        // hits bottom at scrollY 800.
        scroll_view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (hasMoreWatchers) {
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (scrollY > oldScrollY) {
                        presenter.accessRecord("" + detailResponse.getData().getId(), accessTime);
                    }
                }
            }
        });

        initRecyclerView();

    }

    /**
     * Lazily creates the music player. If isPlaying throws IllegalStateException because the
     * player is in a bad state, it replaces the player with a new one and reports not playing.
     */
    private boolean isMusicPlaying() {
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
        }
        boolean playing = false;
        try {
            playing = musicPlayer.isPlaying();
        } catch (IllegalStateException e) {
            musicPlayer.release();
            musicPlayer = null;
            musicPlayer = new MediaPlayer();

        }
        return playing;
    }

    /**
     * Two entry paths: an AlbumBean extra from startFromSubmit starts an upload, otherwise the id
     * extra starts a detail request. Views must already be bound, because uploadAlbum touches the
     * loading view.
     */
    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            submitAlbum = (AlbumBean) bundle.getSerializable("extra_album_submit_info");
        }
        albumId = getIntent().getStringExtra("id");
        currentState = getIntent().getIntExtra("currentState", -1);
        if (submitAlbum == null) {
            requestDetail();
        } else {
            // A submission without a cover takes the URL of its first photo; an empty photo list
            // leaves the cover blank.
            if (StringUtils.isBlank(submitAlbum.getCover()) && submitAlbum.getPhotos().size() > 0) {
                submitAlbum.setCover(submitAlbum.getPhotos().get(0).getUrl());
            }
            uploadAlbum();
        }
    }


    private String coverUrl;

    /**
     * Despite the name, this applies an edited field: code 0 is title, 1 story and 2 cover,
     * matching buildUpdateParams. The same code and text are then posted as the change event type
     * and value.
     */
    @Override
    public void showRequestError(int code, String str) {
        switch (code) {
            case 0:
                title = str;
                tvAlbumTitle.setText(title);
                break;
            case 1:
                story = str;
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(story);
                break;
            case 2:
                coverUrl = str;
                imgBanner.loadImage(coverUrl, -1);
                break;
        }
        AlbumChangeEvent event = new AlbumChangeEvent();
        event.type = code;
        event.value = str;
        event.id = detailResponse.getData().getId();
        EventBus.getDefault().post(event);
    }

    private SharePopupDialog sharePopupDialog;

    /**
     * Fills the static share manager and triggers sharing to the given platform type. When
     * ViewUtils.isBindPhone returns true, only the bind-phone dialog is shown.
     */
    void shareToPlatform(String type) {
        if (ViewUtils.isBindPhone(this)) {
            new BindPhoneDialog(this).show();
            return;
        }
        if (detailResponse == null)
            return;
        if (sharePopupDialog == null)
            sharePopupDialog = new SharePopupDialog(this);
        sharePopupDialog.prepareShare();
        sharePopupDialog.unregister();

        int zoomWidth = AppConfig.zoomWidth;
        AlbumDetailResponseBean.DataBean data = detailResponse.getData();
        if (data == null)
            return;
        String shareImage = "";
        String shareUrl = "";
        // Without a cover, both the image path and the raw URL stay empty.
        if (!TextUtils.isEmpty(data.getCover())) {
            shareUrl = data.getCover();
            shareImage = ImageLoaderManager2.getInstance(this)
                    .getImagePath(data.getCover(), zoomWidth);
        }
        String shareTitle;
        // Locally edited title and story, kept in the title and story fields, take priority over
        // the loaded response values.
        if (!TextUtils.isEmpty(title))
            shareTitle = title;
        else
            shareTitle = detailResponse.getData().getTitle();
        String shareStory;
        if (!TextUtils.isEmpty(story))
            shareStory = story;
        else
            shareStory = detailResponse.getData().getStory();
        String url1;
        // The thumbnail made by shareAlbum wins; otherwise the loader's cached path for the cover
        // at AppConfig.zoomWidth is used.
        if (!TextUtils.isEmpty(shareCover))
            url1 = shareCover;
        else
            url1 = shareImage;
        SharePopupDialog.shareManager.setContent(shareTitle, shareStory, url1, detailResponse.getData().getShare_url());
        sharePopupDialog.setShareSource(shareTitle);
        // The raw cover URL goes into a separate image path field, only when a cover exists.
        if (!TextUtils.isEmpty(shareUrl))
            SharePopupDialog.shareManager.weiboImagePath = shareUrl;
        SharePopupDialog.shareManager.share(type);
    }


    /**
     * Error handling is handed to the UI thread; the false result is passed back to the player.
     */
    @Override
    public boolean onError(Exception e) {
        runOnUiThread(new ShowProgressRunnable(this));
        return false;
    }


    /**
     * Shows the loading layer and starts the simulated progress while the presenter uploads the
     * album.
     */
    private void uploadAlbum() {  // 提交影集
        llLoadingView.setVisibility(View.VISIBLE);
        presenter.doAlbumUpload(submitAlbum);
        startProgress();
    }

    /**
     * Time cursor sent with accessRecord to page through watchers; it is seeded in initViews and
     * advanced by showResult.
     */
    private String accessTime;

    /**
     * Simulated upload progress: 0 to 80 driven by advanceProgress, then resumed from 80 by
     * showAlbumDetail.
     */
    int progress = 0;

    /**
     * Order matters: the window flags are set before the content, ButterKnife binding happens
     * before readIntent uses views, and readIntent comes before initViews reads submitAlbum.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21+ draws a transparent status bar behind full-screen layout; API 19–20 can only
        // request a translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // 开启状态栏透明层
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
        setContentView(R.layout.activity_new_album_detail);
        ButterKnife.bind(this);
        readIntent();
        initViews();
    }


    /**
     * Cancels every pending handler runnable so no progress, poll or playback tick runs against
     * released views, then releases both players.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        displayView.release();
        if (handler != null) {
            if (videoProgressRunnable != null) {
                handler.cancelRunnable(videoProgressRunnable);
            }
            if (refreshRunnable != null) {
                handler.cancelRunnable(refreshRunnable);
            }
            if (progressRunnable3 != null) {
                handler.cancelRunnable(progressRunnable3);
            }
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    /**
     * Music is paused only if it was actually playing, and musicPausedByActivity records that, so
     * onResume does not restart music the user had paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        displayView.pause();
        img_status.setVisibility(View.VISIBLE);
        img_status.setImageResource(R.drawable.video_button_play_l);
        if (musicPlayer != null && isMusicPlaying()) {
            musicPausedByActivity = true;
            musicPlayer.pause();
        }
    }

    /**
     * Video resumes only once ready; music resumes only if the pause came from onPause and the
     * user still wants it playing. The flag is cleared either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.report("page_view", -2011L, 50, 1, "", "");
        if (displayView != null && videoReady) {
            displayView.start();
            img_status.setVisibility(View.GONE);
            setUsedMusicVisible(false);
        }
        if (musicPlayer != null && musicPausedByActivity && musicPlaying) {
            musicPlayer.start();
        }
        musicPausedByActivity = false;
    }


    /**
     * Single runnable for the fake progress; null means no progress loop is active, which
     * showAlbumDetail checks before starting one.
     */
    private Runnable progressRunnable3 = null;


    /**
     * One tick: adds 1, updates the bar and reposts itself every 200 ms. At 80 it cancels the
     * repost and clears the runnable, so from 0 the bar stops after 80 ticks, about 16 seconds.
     */
    public void advanceProgress() {
        progress++;
        progressBar.setProgress(progress);
        startProgress();
        if (progress >= 80) {
            handler.cancelRunnable(progressRunnable3);
            progressRunnable3 = null;
        }

    }

    /**
     * Reuses one runnable so the later cancelRunnable calls target the same instance that was
     * posted.
     */
    public void startProgress() {
        if (progressRunnable3 == null) {
            progressRunnable3 = this::advanceProgress;
        }
        handler.postRunnable(progressRunnable3, 200);
    }

    // 播放音乐相关
    private MediaPlayer musicPlayer;
    /**
     * True until the music button first starts playback and again after completion or an error; it
     * decides between starting fresh and toggling pause.
     */
    boolean musicStopped = true;

    /**
     * Never touches a GONE row, which means the album has no music. Showing only turns INVISIBLE
     * back to VISIBLE, and hiding uses INVISIBLE so the row can come back.
     */
    final void setUsedMusicVisible(boolean show) {
        if (show) {
            if (rl_used_music.getVisibility() != View.GONE)
                rl_used_music.setVisibility(View.VISIBLE);
        } else {
            if (rl_used_music.getVisibility() == View.VISIBLE)
                rl_used_music.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets the player to a new source and prepares it asynchronously. On prepare, the music
     * starts and any playing video is paused so only one sound source plays.
     */
    private void playMusic(String url) {
        setUsedMusicVisible(true);
        if (musicPlayer == null) musicPlayer = new MediaPlayer();
        musicPlayer.pause();
        musicPlayer.reset();
        try {
            musicPlayer.setDataSource(url);
            musicPlayer.prepareAsync();
            musicPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (displayView != null && displayView.isPlaying()) {
                    displayView.pause();
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageResource(R.drawable.video_button_play_l);
                }
            });
            // Completion only resets the icon and musicStopped; musicPlaying stays as is.
            musicPlayer.setOnCompletionListener(mp -> {
                img_play_music.setImageResource(R.drawable.publish_button_play_music2);
                musicStopped = true;
            });
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener; this listener marks the music stopped itself.
            musicPlayer.setOnErrorListener((mp, what, extra) -> {
                MLog.w("playMusic error");
                img_play_music.setImageResource(R.drawable.publish_button_play_music2);
                musicStopped = true;
                musicPlaying = false;
                return true;
            });
        } catch (IOException e) {
            MLog.e("MediaPlayer play music error: " + e.getMessage());
            img_play_music.setImageResource(R.drawable.publish_button_play_music2);
            musicStopped = true;
            musicPlaying = false;
        }
    }

    /**
     * Opens the screen in upload mode; the album travels as a Serializable extra.
     */
    public static void startFromSubmit(Context context, AlbumBean albumBean) {
        Intent intent = new Intent(context, NewAlbumDetailActivity.class);
        intent.putExtra("extra_album_submit_info", albumBean);
        context.startActivity(intent);
    }

    /**
     * Opens an existing album; currentState lets a state-1 reply skip re-announcing an album
     * already known to be finished.
     */
    public static void startFromId(Activity activity, String id, int currentState) {
        Intent intent = new Intent(activity, NewAlbumDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("currentState", currentState);
        activity.startActivity(intent);
    }

    /**
     * Set by onPause when it paused music, and cleared on every onResume.
     */
    private boolean musicPausedByActivity;
    //刷新回调
    Runnable refreshRunnable = null;

    /**
     * Only RESULT_OK results are handled. Request 2 supplies a new cover that is shown, saved into
     * detailResponse and announced as a type 2 event.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        String cover = data.getStringExtra("info");
                        if (!TextUtils.isEmpty(cover)) {
                            imgBanner.loadImage(cover, -1);
                            detailResponse.getData().setCover(cover);
                            AlbumChangeEvent event = new AlbumChangeEvent();
                            event.type = 2;
                            event.value = cover;
                            event.id = detailResponse.getData().getId();
                            EventBus.getDefault().post(event);
                        }
                    }
                    break;
                default:
                    // The returned text is sent as a story update (type 1) with the album id.
                    if (requestCode == updateRequestCode) {
                        String result = data.getStringExtra("info");
                        HashMap params = buildUpdateParams(result, detailResponse.getData().getId() + "", 1);
                        presenter.upDateAlbum(params, result, 1);
                    }
                    break;
            }
        }
    }

    /**
     * Called for each detail reply, whether from the first request or from polling. State 0 means
     * still in production; -1 deleted, 2 failed review, 1 finished. Any non-zero state stops the
     * progress and hides the loading layer.
     */
    @Override
    public void showAlbumDetail(AlbumDetailResponseBean detailBean) {
        detailResponse = detailBean;
        // Polls again in 5 seconds, so while the state stays 0 each reply schedules the next
        // request.
        if (detailBean.getData().getState() == 0) {
            scheduleDetailRefresh();
            if (!StringUtils.isBlank(detailBean.getData().getMusic_name()) && !StringUtils.isBlank(detailBean.getData().getMusic_url())) {
                rl_used_music.setVisibility(View.VISIBLE);
                tvMusicName.setText(detailBean.getData().getMusic_name());
                tvMusicName.setSelected(true);
            } else {
                rl_used_music.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(detailBean.getData().getCover())) {
                imgBanner.loadImage(detailBean.getData().getCover(), -1);
            }
            // If no fake progress is running, as when opened by id, it jumps to 80. The next tick
            // reaches 81 and stops the loop, so the bar moves one step.
            if (progressRunnable3 == null) {
                progress = 80;
                llLoadingView.setVisibility(View.VISIBLE);
                progressRunnable3 = this::advanceProgress;
                handler.postRunnable(progressRunnable3, 200);
            }
        } else {
            // Finishing does not return, so the remaining state checks and the loading cleanup
            // still run.
            if (detailBean.getData().getState() == -1) {
                showToast(R.string.album_deleted);
                finish();
            }
            // Announces the failure as a type 5 event and shows the reason dialog, with
            // sensitive-content details when present, before binding the detail so the video still
            // plays.
            if (detailBean.getData().getState() == 2) {
                AlbumChangeEvent event = new AlbumChangeEvent();
                event.id = detailBean.getData().getId();
                event.type = 5;
                EventBus.getDefault().post(event);
                String prodResult = detailBean.getData().getProd_result();
                String content = detailBean.getData().getSub_tip_content();
                ShareFailDialog dialog = new ShareFailDialog(this, 2);
                if (detailBean.getData().sensitive_info != null) {
                    dialog.setContent(prodResult, content, detailBean.getData().sensitive_info.sensitive_type, detailBean.getData().sensitive_info.sensitive_label);
                } else {
                    dialog.setContent(prodResult, content, null, null);
                }
                dialog.setListener(new AlbumShareFailListener(this, detailBean));
                if (alive) {
                    dialog.show();
                    StatisticsUtil.report("view", -2022L, 50, 0, "", "");
                }
                bindDetail();
            }
            // The type 4 event is always posted after an upload; when opened by id, it is posted
            // only if the caller's state was not already 1.
            if (detailBean.getData().getState() == 1) {  // 制作完成
                isFinished = true;
                bindDetail();
                if (submitAlbum != null) {
                    AlbumChangeEvent event = new AlbumChangeEvent();
                    event.id = detailBean.getData().getId();
                    event.type = 4;
                    EventBus.getDefault().post(event);
                } else {
                    if (currentState != 1) {
                        AlbumChangeEvent event = new AlbumChangeEvent();
                        event.id = detailBean.getData().getId();
                        event.type = 4;
                        EventBus.getDefault().post(event);
                    }
                }
            }
            if (progressRunnable3 != null) {
                handler.cancelRunnable(progressRunnable3);
                progressRunnable3 = null;
            }
            llLoadingView.setVisibility(View.INVISIBLE);
        }

    }

    public void refreshDetail() {
        presenter.requestAlbumDetail(detailResponse.getData().getId() + "");
    }

    public void scheduleDetailRefresh() {
        if (refreshRunnable == null) {
            refreshRunnable = this::refreshDetail;
        }
        handler.postRunnable(refreshRunnable, 5000);
    }

    //播放时候的动画进度
    private Runnable videoProgressRunnable = null;

    /**
     * Fills the screen from detailResponse and starts the video and the playback-bar loop. A
     * missing response or data closes the screen; any playing music is paused first so it does not
     * overlap the video.
     */
    private void bindDetail() {
        if (detailResponse == null || detailResponse.getData() == null) {
            showToast(R.string.album_null_info);
            finish();
            return;
        }
        if (musicPlayer != null && isMusicPlaying()) {
            musicPlayer.pause();
            img_play_music.setImageResource(R.drawable.publish_button_play_music2);
        }
        String videoUrl = "" + detailResponse.getData().getVideo_url();
        displayView.setVideoPath(videoUrl);
        displayView.start();
        // The spinner appears only for finished albums; HideProgressRunnable on prepare handles
        // it.
        if (detailResponse.getData().getState() == 1) {
            loading.setVisibility(View.VISIBLE);
        }
        scheduleProgress();
        AlbumDetailResponseBean.DataBean data = detailResponse.getData();
        story = data.getStory();
        title = data.getTitle() + "";
        tvAlbumTitle.setText(title);
        if (!TextUtils.isEmpty(data.getAvatar())) {
            imgHead.loadImage(data.getAvatar(), R.drawable.person_default);
        }
        tvName.setText(data.getNick_name());
        Date date = new Date(data.getProduce_time());
        String url = data.getCover();
        imgBanner.loadImage(url, -1);
        tvTime.setText(dateFormat.format(date));
        if (!StringUtils.isBlank(detailResponse.getData().getStory())) {
            tvContent.setText(detailResponse.getData().getStory());
            tvContent.setVisibility(View.VISIBLE);
        }

        // 看过
        if (data.getWx_user_count() > 0) {
            // The watchers row and the first page request only happen when the count is above
            // zero; later pages come from the scroll listener.
            ll_wx_watchers.setVisibility(View.VISIBLE);
            String content = "看过的微信好友(" + data.getWx_user_count() + ")";
            tv_watch_number.setText(content);
            presenter.accessRecord("" + data.getId(), accessTime);
        }
        // The music row needs both a name and a URL; otherwise it is GONE, which
        // setUsedMusicVisible then leaves alone.
        if (!TextUtils.isEmpty(data.getMusic_name()) && !TextUtils.isEmpty(data.getMusic_url())) {
            String music = data.getMusic_name();
            tvMusicName.setText(music);
            tvMusicName.setSelected(true);
            rl_used_music.setVisibility(View.VISIBLE);
            StatisticsUtil.report("view", -20116L, 50, 0, "", "");
            StatisticsUtil.report("view", -20117L, 50, 0, "", "");
        } else {
            rl_used_music.setVisibility(View.GONE);
        }
    }

    // 视频播放进度更新
    private void updatePlayProgress() {
        // Bar max is the duration and the primary value is the position. Secondary shows
        // buffering: for example, 40% of 60000 ms gives 24000.
        play_progressBar.setVisibility(View.VISIBLE);
        play_progressBar.setMax((int) displayView.getDuration());
        play_progressBar.setProgress((int) displayView.getCurrentPosition());
        // The call at the end reposts this every 200 ms until onDestroy cancels it.
        float percent = displayView.getBufferPercentage() * 0.01f;
        play_progressBar.setSecondaryProgress((int) (percent * displayView.getDuration()));
        scheduleProgress();
    }


    /**
     * Shows a three-part guide over fl_zhanwei, then clears the first-play preference so it is not
     * shown again.
     */
    final void showFirstPlayGuide() {// 显示影集引导
        // The hand image moves from (-30, +30) pixels back to its place, reversing forever every
        // 500 ms with deceleration.
        TranslateAnimation animation = new TranslateAnimation(-60 / 2.0f, 0, 60 / 2.0f, 0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500);
        List<GuideBuilder> exposures = new ArrayList<>();
        GuideBuilder exposure1 = new GuideBuilder(this);
        exposure1.setSide(GuideBuilder.Side.LEFT);
        exposure1.inflate(R.layout.layout_guide_three_dot);
        exposure1.setMargin(0, 0, 0, getResources().getDimension(R.dimen.common_len_54px));
        GuideBuilder exposure2 = new GuideBuilder(this);
        exposure2.setSide(GuideBuilder.Side.LEFT);
        exposure2.inflate(R.layout.layout_guide_hand3);
        exposure2.setAnimation(animation);
        exposure2.setMargin(0, getResources().getDimension(R.dimen.common_len_14px), getResources().getDimension(R.dimen.common_len_60px), 0);
        GuideBuilder exposure3 = new GuideBuilder(this);
        exposure3.setSide(GuideBuilder.Side.BOTTOM);
        exposure3.inflate(R.layout.layout_share_guide);
        // Only the third, bottom-side piece receives touches.
        exposure3.setTouchable(true);
        exposure3.setMargin(0, 0, 0, 0);
        exposures.add(exposure1);
        exposures.add(exposure2);
        exposures.add(exposure3);
        // The mask cuts a rounded hole around fl_zhanwei, with the corner radius taken from
        // common_len_74px.
        GuideMaskLayout guideLayout = new GuideMaskLayout(this, exposures, fl_zhanwei, true);
        guideLayout.setType(GuideMaskLayout.Shape.ROUND);
        guideLayout.setConner((int) getResources().getDimension(R.dimen.common_len_74px));
        showGuide(guideLayout);
        preferences.setAlbumIsFirstPlay(false);
    }


    /**
     * Click handler for the screen's views; download, share and the menu are refused with a hint
     * until isFinished.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_parent:
                StatisticsUtil.report("click", -20115L, 50, 0, "", "");

                // A paused video restarts from the beginning via restart(), taking priority over
                // the normal play/pause toggle.
                if (videoPaused) {
                    videoPaused = false;
                    displayView.restart();
                    img_status.setVisibility(View.GONE);
                    img_status.setImageResource(R.drawable.video_button_play_l);
                    img_zhezhao.setVisibility(View.GONE);

                    return;
                }
                // Taps before the player is ready do nothing. Pausing the video shows the play
                // icon and the music row; playing hides them and pauses any music.
                if (videoReady) { //准备好了可以播放

                    if (displayView.isPlaying()) {
                        displayView.pause();
                        img_status.setVisibility(View.VISIBLE);
                        setUsedMusicVisible(true);
                    } else {

                        if (musicPlayer != null && isMusicPlaying()) {
                            musicPlayer.pause();
                            img_play_music.setImageResource(R.drawable.publish_button_play_music2);
                        }
                        displayView.start();
                        img_status.setVisibility(View.GONE);
                        setUsedMusicVisible(false);
                    }
                }

                break;
            case R.id.img_play_music:
                // From stopped, a fresh play needs a music URL; the stop icon and flags are set
                // before the asynchronous prepare finishes.
                if (musicStopped) {
                    if (detailResponse == null || detailResponse.getData() == null || StringUtils.isBlank(detailResponse.getData().getMusic_url())) {
                        showToast(R.string.music_error);
                        return;
                    }
                    img_play_music.setImageResource(R.drawable.publish_button_stop_music2);
                    musicStopped = false;
                    musicPlaying = true;
                    playMusic(detailResponse.getData().getMusic_url());
                } else {
                    // While started, the tap toggles pause and resume on the existing player;
                    // resuming music pauses a playing video.
                    if (musicPlayer == null) return;
                    if (isMusicPlaying()) {
                        musicPlayer.pause();
                        musicPlaying = false;
                        img_play_music.setImageResource(R.drawable.publish_button_play_music2);
                    } else {
                        musicPlayer.start();
                        if (displayView != null && displayView.isPlaying()) {
                            displayView.pause();
                            img_status.setVisibility(View.VISIBLE);
                            img_status.setImageResource(R.drawable.video_button_play_l);
                        }
                        musicPlaying = true;
                        img_play_music.setImageResource(R.drawable.publish_button_stop_music2);
                    }
                }
                break;
            case R.id.ll_download: {
                StatisticsUtil.report("click", -20113L, 50, 0, "", "");
                if (!isFinished) {
                    showToast(R.string.album_producting_hint);
                    break;
                }
                if (detailResponse != null) {
                    AlbumDownloadNotyficationDialog downloadNotyficationDialog = new AlbumDownloadNotyficationDialog(this);
                    downloadNotyficationDialog.setListener(() -> {
                        downloadVideo();
                        downloadNotyficationDialog.dismiss();
                    });
                    downloadNotyficationDialog.show();
                }
                break;
            }
            case R.id.ll_share:
                StatisticsUtil.report("click", -20112L, 50, 0, "", "");
                if (!isFinished) {
                    showToast(R.string.album_producting_hint);
                    return;
                }
                shareAlbum();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_menu:
                onMenuClick();
                break;
            case R.id.tv_set_music: {
                StatisticsUtil.report("click", -20116L, 50, 0, "", "");
                if (detailResponse == null) {
                    break;
                }
                Intent intent1 = new Intent(this, WebViewActivity.class);
                String phone = userManager.getUserPhone();
                // The phone is added with "&mobile=", so the jump URL must already contain a query
                // string.
                if (!TextUtils.isEmpty(phone)) {
                    intent1.putExtra("webUrl", detailResponse.getData().getJump_url() + "&mobile=" + phone);
                } else {
                    intent1.putExtra("webUrl", detailResponse.getData().getJump_url());
                }
                startActivity(intent1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The edit dialog opens only for finished albums; its listener gets this activity.
     */
    @Override
    public void onMenuClick() {
        StatisticsUtil.report("click", -20111L, 50, 0, "", "");
        if (!isFinished) {
            showToast(R.string.album_producting_hint);
        } else {
            EditAlbumDialog dialog = new EditAlbumDialog(this);
            dialog.setListener(new AlbumEditListener(this));
            dialog.show();

        }
    }


    /**
     * Preparation is reported on the UI thread through HideProgressRunnable.
     */
    @Override
    public void onPrepared() {
        runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public void showPictures(List<PictureBean> pictures) {

    }


    /**
     * When no user id is stored, the avatar is hidden. When signed in, the placeholder is shown
     * first and then replaced.
     */
    private void setHeadImage(String headImageUrl) {
        if (StringUtils.isBlank(SyncPrefs.getInstance(this).getUserId())) {// 没有登录
            imgHead.setVisibility(View.GONE);
            imgHead.setImageResource(0);
            imgHead.setImageResource(R.drawable.ic_astro_pair_man_head);

        } else {
            imgHead.setImageResource(R.drawable.ic_astro_pair_man_head);
            // The parameter only chooses the branch: a blank value shows the account's logo
            // resource, or the default when that is -1, and a non-blank value loads the logo URL
            // read again from AccountPrefs.
            if (StringUtils.isBlank(headImageUrl)) {
                imgHead.setVisibility(View.VISIBLE);
                if (AccountPrefs.getInstance(this).getLogoResId() != -1) {
                    imgHead.setImageResource(AccountPrefs.getInstance(this).getLogoResId());
                } else {
                    imgHead.setImageResource(R.drawable.login_head_icon);
                }
            } else {
                imgHead.setVisibility(View.VISIBLE);
                imgHead.loadImage(AccountPrefs.getInstance(this).getUserLogo(), R.drawable.ic_astro_pair_man_head);
            }
        }
    }

    /**
     * Builds an update request in which cover, story and title are always present. They start as
     * empty strings, and the one picked by type (0 title, 1 story, 2 cover) gets str; any other
     * type leaves all three empty. For example, ("hi", "7", 1) gives story "hi", title "", cover
     * "", id "7".
     */
    public HashMap buildUpdateParams(String str, String id, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cover", "");
        params.put("story", "");
        params.put("title", "");
        params.put("id", id);
        switch (type) {
            case 0:
                params.put("title", str);
                break;
            case 1:
                params.put("story", str);
                break;
            case 2:
                params.put("cover", str);
                break;
        }
        return params;
    }


    /**
     * Creates the playback-bar runnable once, so onDestroy can cancel the same instance, and posts
     * it 200 ms ahead.
     */
    private void scheduleProgress() {
        if (videoProgressRunnable == null)
            videoProgressRunnable = () -> updatePlayProgress();
        handler.postRunnable(videoProgressRunnable, 200);
    }


}
