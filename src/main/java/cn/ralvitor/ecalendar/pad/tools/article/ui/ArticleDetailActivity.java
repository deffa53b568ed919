/*
 * Shows one article in a scrolling list: a header carrying the title, author, time, category and
 * background music, followed by the article's items, with share buttons and an edit action. The
 * presenter named by getPresenterClass does the loading and logic, and calls back into the
 * listener methods here, which fill the header and the adapter. The intent selects one of two
 * modes: a normal view loaded by article id, or a recovery view built from a passed data bean,
 * whose restore and delete buttons post a DataOperationEvent and close the screen. Background
 * music plays through one lazily created MediaPlayer, which onPause pauses and onResume restarts.
 * Music selection, editing and category choice run as sub-screens, and onActivityResult hands
 * their results back to the presenter.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bus.event.DataOperationEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.BindPhoneDialog;
import cn.ralvitor.ecalendar.pad.tools.album.ui.AlbumMusicSelectActivity;
import cn.ralvitor.ecalendar.pad.tools.article.component.adapter.ArticleDetailAdapter;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ArticleActionDialog;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ArticleAuthorDialog;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ShareFailDialog;
import cn.ralvitor.ecalendar.pad.tools.article.ArticleDetailPresenter;
import cn.ralvitor.ecalendar.pad.tools.article.callback.ArticleDetailListener;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupUtil;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDateTimeDialog;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own presenter listener and as the listener for its action, author and share-failure
 * dialogs and for load-more, so most presenter results and dialog choices end in methods of this
 * class.
 */
public class ArticleDetailActivity extends BaseActivity<ArticleDetailPresenter, ArticleDetailListener>
        implements ArticleDetailListener, View.OnClickListener,ArticleActionDialog.ActionListener, ArticleAuthorDialog.AuthorListener, ShareFailDialog.ShareFailListener,OnLoadMoreListener {

    TextView mArticleMoreTxt;
    private ArticleActionDialog actionDialog;
    private ArticleAuthorDialog authorDialog;
    private ShareFailDialog shareFailDialog;
    private TextView titleText2;
    private TextView nickText;
    private TextView timeText;
    private TextView cateText;
    private ETNetworkImageView avatarImage;
    private RelativeLayout musicLayout;
    private TextView musicNameText;
    private ImageView playMusicImage;
    private TextView setMusicText;
    RelativeLayout mArticleActionLayout;
    WeRefreshRecyclerView mRefreshRecyclerView;
    private ArticleDetailAdapter adapter;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Set only by onPause when it interrupts playing music, so that onResume restarts only music
     * the lifecycle paused, not music the user stopped.
     */
    private boolean pausedByActivity;
    /**
     * The toggle state the play button shows, kept separately from the MediaPlayer's own
     * isPlaying, which may lag while a source is still preparing asynchronously.
     */
    private boolean musicPlaying;
    /**
     * Web page opened by the set-music link, read from preferences; it is not the audio stream
     * that playMusic plays.
     */
    private String musicUrl;
    /**
     * Read from the launch intent and updated from the edit screen's result.
     */
    private boolean isAdjust;
    private ShareDialog shareHelper;
    LinearLayout ugcRecoveryDeleteParent;
    TextView UgcTvRecovery;
    TextView ugcTvDelete;
    View viewDivider;
    /**
     * Item position passed in recovery mode and sent back with the restore or delete event; it
     * stays -1 when the intent omits it.
     */
    private int recoverPosition;

    /**
     * Inflates the list header and keeps references to its views, which the presenter callbacks
     * later fill, so it must run before any of them. The header view is inflated without a parent,
     * and the adapter adds it in initView.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_article_detail_header, null);
        titleText2 = view.findViewById(R.id.article_title_txt);
        nickText = view.findViewById(R.id.article_nick_txt);
        timeText = view.findViewById(R.id.article_time_txt);
        avatarImage = view.findViewById(R.id.article_avatar_img);
        musicLayout = view.findViewById(R.id.article_music_layout);
        musicNameText = view.findViewById(R.id.music_name_txt);
        playMusicImage = view.findViewById(R.id.play_music_img);
        setMusicText = view.findViewById(R.id.set_music_txt);
        cateText = view.findViewById(R.id.article_cate_txt);
        playMusicImage.setOnClickListener(this);
        setMusicText.setOnClickListener(this);
        // A long press on the music row goes to MusicLongClickListener.
        musicLayout.setOnLongClickListener(new MusicLongClickListener(this));
        return view;
    }

    /**
     * Builds the list and the share helper first, then asks the presenter to load, so the
     * callbacks that follow find the adapter and header views already in place.
     */
    private void initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans),  true);
        setTitle(getString(R.string.article_title));
        setRightText(R.string.btn_edit);
        shareHelper = new ShareDialog(this);
        // The share dialog is prepared and then unregistered immediately, and it is used only
        // later, through shareWithType or shareWithContent in onShareRequested.
        shareHelper.prepareShare();
        shareHelper.unregister();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Pull-to-refresh is off and only load-more is enabled. Loading more calls
        // onLoadMore(RefreshLayout), and onBottomReached or recovery mode turn it off.
        mRefreshRecyclerView.setEnableRefresh(false);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mRefreshRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new ArticleDetailAdapter(this);
        mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
        adapter.addHeaderView(createHeaderView());
        Intent intent1 = getIntent();
        // In recovery mode the article comes as a parcelable bean together with its list position.
        // Otherwise only the article id is passed, with -1 when it is missing, plus the adjust
        // flag.
        if (intent1 != null) {
            if (intent1.getBooleanExtra("isFromDataRecover", false)){
                EcalendarTableDataBean dataBean =intent1.getParcelableExtra("EcalendarTableDataBean");
                presenter.initArticle(dataBean);
                recoverPosition =intent1.getIntExtra("position",-1);
            }else {
                int articleId = intent1.getIntExtra("articleId", -1);
                isAdjust = intent1.getBooleanExtra("isAdjust", false);
                presenter.initArticle(articleId, isAdjust);
            }
        }
    }

    @Override
    public void onCateClick() {
        Intent intent = new Intent(this, NoteBookGroupActivity.class);
        intent.putExtra("isAdd", true);
        // Request code 4096 + 275 = 4371. onActivityResult reads "catid" from the result and
        // passes it to presenter.handleCategorySelect.
        startActivityForResult(intent, 4096 + 275);
        StatisticsUtils.logEvent("click", -2116L, 22, 0, "", "");
    }

    @Override
    public void onAuthorClick() {
        presenter.handleArticleAuthorClick();
        StatisticsUtils.logEvent("click", -2110L, 22, 0, "", "");
    }

    @Override
    public void onTimeClick() {
        presenter.handleArticleTimeSelect();
        StatisticsUtils.logEvent("click", -2115L, 22, 0, "", "");
    }

    /**
     * Asks for confirmation first. Only the OK button reaches presenter.handleDeleteArticle, and
     * cancelling or touching outside just closes the dialog.
     */
    @Override
    public void onDeleteClick() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.notice);
        dialog.setMessageResId(R.string.article_delete_title);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setNegativeButton(R.string.cancel, v -> dialog.dismiss());
        dialog.setPositiveButton(R.string.btn_ok, v -> {
            dialog.dismiss();
            presenter.handleDeleteArticle();
        });
        dialog.show();
        StatisticsUtils.logEvent("click", -2112L, 22, 0, "", "");
    }

    /**
     * Despite its name, this shows a confirmation for removing the article's music, and OK calls
     * presenter.handleDeleteMusic.
     */
    @Override
    public void onHideLoading() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.notice);
        dialog.setMessageResId(R.string.article_delete_music_title);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setNegativeButton(R.string.cancel, v -> dialog.dismiss());
        dialog.setPositiveButton(R.string.btn_ok, v -> {
            dialog.dismiss();
            presenter.handleDeleteMusic();
        });
        dialog.show();
    }

    @Override
    public void onTopReached() {
        showToast(R.string.article_share_login_title);
    }

    @Override
    public void onBottomReached() {
        // Stops further load-more requests once the presenter reports the end of the data.
        mRefreshRecyclerView.setEnableLoadMore(false);
    }

    @Override
    protected Class<ArticleDetailPresenter> getPresenterClass() {
        return ArticleDetailPresenter.class;
    }

    @Override
    protected Class<ArticleDetailListener> getModelClass() {
        return ArticleDetailListener.class;
    }

    @Override
    public void onArticleDeleted(ECalendarTableArticleBean article) {
        // Opens the date-time dialog on its second tab (index 1) for the given article and marks
        // the bean with isNormal = 1 before binding. The chosen time comes back through
        // ArticleTimeChangeListener.
        FestivalDateTimeDialog dialog = new FestivalDateTimeDialog(this, true);
        article.isNormal = 1;
        dialog.bindBean(article, false, false, false, 0);
        dialog.setListener(new ArticleTimeChangeListener(this));
        dialog.selectTab(1);
        dialog.show();
    }

    @Override
    public void onArticleUpdated(ECalendarTableArticleBean article) {
        // Replaces all list data with a new copy of article.articles, so later changes to the
        // bean's list do not alter the adapter's list. It then sends each header field to the
        // matching callback: author, music, time and category.
        mRefreshRecyclerView.finishRefresh();
        //刷新列表页面数据
        List stickyList = new ArrayList<>(article.articles);
        adapter.setNewData(stickyList);

        // A blank title shows the placeholder string instead of an empty header.
        titleText2.setText(StringUtils.isBlank(article.title) ? getString(R.string.article_empty_title) : article.title);
        onCommentRemoved(article.authorInfo);
        onCommentAdded(article.musicInfo);
        onArticleIdLoaded(article.time);
        onCountLoaded(article.catId);
        mArticleActionLayout.setVisibility(View.VISIBLE);
        // The action bar becomes visible only after an article has loaded; onRecoverArticleLoaded
        // hides it again.
        mArticleMoreTxt.setTextColor(ContextCompat.getColor(this,R.color.color_222222));

    }

    @Override
    public void onRightClick() {
        presenter.handleArticleEdit(false);
        StatisticsUtils.logEvent("click", -2106L, 22, 0, "", "");
    }

    @Override
    public void onConfirm(boolean adjust) {
        // The adjust argument is not used; the presenter decides the adjustment itself.
        presenter.handleArticleAdjust();
        StatisticsUtils.logEvent("click", -21086L, 22, 0, "", "");
    }

    @Override
    public void onSyncIncomplete() {
        showToast(R.string.article_sync_incomplete_title);
    }

    @Override
    public void onTitleChanged(String content) {
        // ViewUtils.shouldBindPhone and the login state are passed to the presenter, which decides
        // whether sharing can go ahead.
        boolean isAdmin = ViewUtils.shouldBindPhone(this);
        boolean isLogin =  AccountUtil.isLoggedIn(this);
        presenter.handleShareInfo(content, isAdmin, isLogin);
    }


    @Override
    public void onCountLoaded(int catId) {
        // A catId of -1 shows the default group name; any other id is resolved through
        // NoteBookGroupUtil.
        if (catId == -1) {
            cateText.setText(getString(R.string.article_edit_cate_title, getString(R.string.defaultgroup)));
        } else {
            cateText.setText(getString(R.string.article_edit_cate_title, NoteBookGroupUtil.getGroupName(this, catId)));
        }
    }

    @Override
    public void onRefresh() {
        mRefreshRecyclerView.finishLoadMore();
    }

    /**
     * This no-argument overload shows the bind-phone dialog; the RefreshLayout overload is the one
     * the list's load-more triggers.
     */
    @Override
    public void onLoadMore() {
        BindPhoneDialog dialog =new BindPhoneDialog(this);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The three request codes are 4369 (music chosen),
        // 4370 (article edited) and 4371 (category chosen).
        if (resultCode == RESULT_OK) {
            if (4096 + 273 == requestCode) {
                if (data != null) {
                    String musicTitle = data.getStringExtra("musicName");
                    String musicUrl = data.getStringExtra("musicUrl");
                    presenter.handleMusicSelected(musicTitle, musicUrl);
                }
            } else if (4096 + 274 == requestCode) {
                // After an edit the article is reloaded even when the result carries no data; only
                // the adjust flag depends on the intent.
                presenter.refreshArticle();
                if(data !=null){
                    isAdjust= data.getBooleanExtra("isAdjust",false);
                }
            } else if (4096 + 275 == requestCode) {
                if (data != null) {
                    int position = data.getIntExtra("catid", -1);
                    presenter.handleCategorySelect(position);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_music_img:
                // The flag is flipped first and the player is then driven from its real state: if
                // it is still playing it is paused, otherwise it is started. The button icon
                // follows the flag through setMusicPlaying.
                setMusicPlaying(!musicPlaying);
                if (isMusicPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                StatisticsUtils.logEvent("click", -2116L, 22, 0, "", "");
                break;
            case R.id.set_music_txt:
                // The link opens only when a non-blank page URL was read in onCommentAdded; the
                // web view is told to hide sharing and collecting.
                if (!StringUtils.isBlank(musicUrl)) {
                    Intent skipIntent = new Intent(this, WebViewActivity.class);
                    skipIntent.putExtra("webUrl", musicUrl);
                    skipIntent.putExtra("canCollect", false);
                    skipIntent.putExtra("isNeedHideShareBtn", true);
                    startActivity(skipIntent);
                    StatisticsUtils.logEvent("click", -2117L, 22, 0, "", "");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // ButterKnife wires the @OnClick handler onViewClicked before initView sets up the rest of
        // the screen.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so CalendarEvents reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player is released but the field is not cleared, so nothing may use mediaPlayer
        // after onDestroy.
        if (null != mediaPlayer){
            mediaPlayer.release();
        }
        audioManager.abandonAudioFocus(audioFocusListener);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent event) {
        // A calendar event asks the presenter to refresh the article from data that may have just
        // been synced.
        presenter.updateSyncAfterData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isMusicPlaying may create or recreate the player, which is why mediaPlayer is checked
        // for null first.
        if (mediaPlayer != null && isMusicPlaying()) {
            pausedByActivity = true;
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Requests audio focus again before restarting. Any exception from the player is
            // logged and swallowed, so a player in a bad state does not stop the screen from
            // resuming.
            if (mediaPlayer != null && pausedByActivity && musicPlaying) {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaPlayer.start();
            }
        }catch (Exception e){
            Logger.error(e.getMessage());
        }
        StatisticsUtils.logEvent("page_view", -8L, 22, 0, "", "");
        StatisticsUtils.logEvent("view", -2106L, 22, 0, "", "");
        StatisticsUtils.logEvent("view", -2107L, 22, 0, "", "");
        StatisticsUtils.logEvent("view", -2108L, 22, 0, "", "");
        StatisticsUtils.logEvent("view", -2117L, 22, 0, "", "");
        StatisticsUtils.logEvent("view", -2118L, 22, 0, "", "");
        StatisticsUtils.logEvent("view", -2119L, 22, 0, "", "");
    }

    @OnClick({R.id.article_pyq_txt, R.id.article_wb_txt, R.id.article_wx_txt,R.id.article_more_txt,R.id.tv_delete,R.id.tv_recovery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The action dialog is created once and reused; its author entry is offered only to
            // logged-in users.
            case R.id.article_more_txt:
                if (actionDialog == null) {
                    actionDialog = new ArticleActionDialog(this);
                    actionDialog.setActionListener(this);
                }
                actionDialog.setAuthorVisible(AccountUtil.isLoggedIn(this));
                StatisticsUtils.logEvent("click", -2107L, 22, 0, "", "");
                StatisticsUtils.logEvent("view", -2109L, 22, 0, "", "");
                StatisticsUtils.logEvent("view", -2110L, 22, 0, "", "");
                StatisticsUtils.logEvent("view", -2112L, 22, 0, "", "");
                StatisticsUtils.logEvent("view", -2115L, 22, 0, "", "");
                StatisticsUtils.logEvent("view", -2116L, 22, 0, "", "");
                break;
            case R.id.article_pyq_txt:
                // Each share button passes its label ("pyq", "weibo" or "wx") to the presenter.
                // The same label returns in onShareRequested, which picks the statistics event
                // from it.
                presenter.dealShareInfo(false, "pyq");
                StatisticsUtils.logEvent("click", -2118L, 22, 0, "", "");
                break;
            case R.id.article_wb_txt:
                presenter.dealShareInfo(false, "weibo");
                StatisticsUtils.logEvent("click", -2119L, 22, 0, "", "");
                break;
            case R.id.article_wx_txt:
                presenter.dealShareInfo(false, "wx");
                StatisticsUtils.logEvent("click", -2117L, 22, 0, "", "");
                break;
            case R.id.tv_delete:
                // Recovery-mode delete: only the confirm button posts operation 2 with the saved
                // position and closes the screen.
                ConfirmDialog dialog=new ConfirmDialog(this);
                dialog.setTitle(R.string.delete_notice);
                dialog.setPositiveButton(R.string.delete, v -> {
                    EventBus.getDefault().post(new DataOperationEvent(2, recoverPosition));
                    StatisticsUtils.logEvent("click", -1502L, 57, 0, "", "");
                    ArticleDetailActivity.this.finish();
                });
                dialog.setNegativeButton(R.string.cancel,v-> dialog.dismiss());
                dialog.show();
                break;
            case R.id.tv_recovery:
                // Recovery-mode restore posts operation 1 with the saved position at once, without
                // asking for confirmation, and closes the screen.
                EventBus.getDefault().post(new DataOperationEvent(1, recoverPosition));
                StatisticsUtils.logEvent("click", -1501L, 57, 0, "", "");
                ArticleDetailActivity.this.finish();
                break;
        }

    }

    // Audio focus changes are ignored.
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // The same listener instance is passed to every requestAudioFocus and to abandonAudioFocus
        // in onDestroy, so abandoning releases the focus those requests took.
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    @Override
    public void onCancel() {
        StatisticsUtils.logEvent("click", -2023L, 22, 0, "", "");
    }

    @Override
    public void onWatchersLoaded(List<AlbumWatchersBean.DataBean.ListBean> sticky) {
        // Appends to the existing list data, unlike onArticleUpdated, which replaces it.
        adapter.addData(sticky);
    }

    @Override
    public void onMusicClick() {
        Intent intent = new Intent(this, AlbumMusicSelectActivity.class);
        intent.putExtra("extra_music_from", 257);
        // Request code 4096 + 273 = 4369; onActivityResult reads "musicName" and "musicUrl" from
        // the result and passes them to presenter.handleMusicSelected.
        startActivityForResult(intent, 4096 + 273);
        StatisticsUtils.logEvent("click", -2109L, 22, 0, "", "");
    }

    /**
     * Also creates the player lazily. If isPlaying throws IllegalStateException, the player is
     * released and replaced with a new one, and false is returned, so callers always see a
     * non-null player afterwards.
     */
    private boolean isMusicPlaying() {
        boolean isPlaying = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        return isPlaying;
    }

    /**
     * Stops the player only when it reports playing; an idle or freshly replaced player is left as
     * it is.
     */
    private void stopMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (isMusicPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * A blank URL returns early and leaves the current playback untouched. Otherwise the player is
     * paused and reset before a new source is set, and the flag shows playing as soon as
     * asynchronous preparation starts.
     */
    private void playMusic(String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.pause();
        mediaPlayer.reset();
        setMusicPlaying(true);
        try {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
            mediaPlayer.setOnErrorListener(new MusicErrorListener(this));
            mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
        } catch (IOException ex) {
            MLog.e("MediaPlayer play music error: " + ex.getMessage());
        }
    }

    @Override
    public void onRecoverArticleLoaded(ECalendarTableArticleBean article) {
        // Fills the screen as a normal article first, then switches to recovery mode. Editing and
        // the action bar are hidden, the restore/delete bar is shown, the list gets a bottom
        // margin so that bar does not cover it, and load-more is turned off.
        onArticleUpdated(article);
        hideRightText();
        mArticleActionLayout.setVisibility(View.GONE);
        ugcRecoveryDeleteParent.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRefreshRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_98px);
        mRefreshRecyclerView.setLayoutParams(layoutParams);
        viewDivider.setVisibility(View.VISIBLE);
        ugcTvDelete.setTextColor(AppConfig.themeColor);
        mRefreshRecyclerView.setEnableLoadMore(false);
    }

    /**
     * The only place the button icon changes, so the flag and the icon always agree.
     */
    void setMusicPlaying(boolean playing) {
        musicPlaying = playing;
        playMusicImage.setImageResource(
                musicPlaying ? R.drawable.publish_button_stop_music : R.drawable.publish_button_play_music);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more is served by presenter.requestWxInfo(false).
        presenter.requestWxInfo(false);
    }

    @Override
    public void onStateChanged(int dataId, boolean isAdjust) {
        // Opens the edit screen with selectType 4 and the data id. Its result (4096 + 274 = 4370)
        // reloads the article.
        Intent intent = new Intent(ArticleDetailActivity.this, UGCDataAddActivity.class);
        intent.putExtra("selectType", 4);
        intent.putExtra("data_id",dataId);
        intent.putExtra("is_adjust_mode",isAdjust);
        startActivityForResult(intent, 4096 + 274);
    }

    @Override
    public void onArticleIdLoaded(long date_time) {
        timeText.setText(DateUtils.formatTime(date_time, "yyyy年MM月dd日 HH:mm"));
    }

    @Override
    public void onLikeChanged(String sensitiveLabel, boolean isShow) {
        // The author dialog is created once and reused. setNotShow receives the inverse of isShow.
        if (null == authorDialog){
            authorDialog = new ArticleAuthorDialog(this);
            authorDialog.setListener(this);
        }

        authorDialog.setAuthorText(sensitiveLabel);
        authorDialog.setNotShow(!isShow);
        authorDialog.show();
    }

    @Override
    public void onAuthorConfirm(String text, boolean changed) {
        presenter.handleArticleAuthorChange(text, changed);
    }

    @Override
    public void onCommentAdded(ECalendarTableArticleBean.ArticleMusicInfo music) {
        // Music counts as present only when the info exists and both title and URL are non-blank.
        // In that case playback starts straight away; in every other case the music row is hidden
        // and any playback stops.
        if (music != null && !StringUtils.isBlank(music.title) && !StringUtils.isBlank(music.url)) {
            musicLayout.setVisibility(View.VISIBLE);
            musicNameText.setText(music.title);
            // The set-music link comes from the "ringUrl" preference with a built-in default, so
            // the link is hidden only when that preference holds a blank value.
            musicUrl = CalendarPreferences.getInstance(this).getString("ringUrl", "http://ring.example:88/RING_ID_PLACEHOLDER");
            setMusicText.setVisibility(!StringUtils.isBlank(musicUrl) ? View.VISIBLE : View.GONE);
            playMusic(music.url);
            StatisticsUtils.logEvent("view", -2116L, 22, 0, "", "");
            StatisticsUtils.logEvent("view", -2117L, 22, 0, "", "");
        } else {
            musicLayout.setVisibility(View.GONE);
            stopMusic();
        }
    }

    @Override
    public void onCommentRemoved(ECalendarTableArticleBean.ArticleAuthorInfo author) {
        // A null author leaves the current views unchanged. The nick and the avatar each need a
        // non-blank value and isShow().
        if (null != author){
            if (!StringUtils.isBlank(author.userNick) && author.isShow()) {
                nickText.setText(author.userNick);
                nickText.setVisibility(View.VISIBLE);
            } else {
                nickText.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(author.userLogo) && author.isShow()) {
                avatarImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
                avatarImage.loadImage(author.userLogo, R.drawable.ic_astro_pair_man_head);
                avatarImage.setVisibility(View.VISIBLE);
            } else {
                avatarImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShareInfoLoaded(ArticleShareResultBean.ArticleShareInfo shareInfo) {
        // The failure dialog is created once with type 1 and reused. With a null shareInfo it
        // shows whatever content it held before.
        if (null == shareFailDialog){
            shareFailDialog = new ShareFailDialog(this, 1);
            shareFailDialog.setListener(this);
        }

        if (shareInfo != null) {
            ArticleShareResultBean.ArticleShareInfo.SensitiveInfo sensitive_info = shareInfo.sensitive_info;
            if (sensitive_info != null) {
                // Without sensitive_info, the type and label are passed as null, and only the
                // title and subtitle are filled.
                shareFailDialog.setContent(shareInfo.sensitive_title, shareInfo.sensitive_sub_title,sensitive_info.sensitive_type,sensitive_info.sensitive_label);
            } else {
                shareFailDialog.setContent(shareInfo.sensitive_title, shareInfo.sensitive_sub_title,null,null);
            }
        }

        shareFailDialog.show();

        //分享失败时数据统计
        StatisticsUtils.logEvent("view", -21085L, 22, 0, "", "");
    }

    @Override
    public void onShareRequested(String label, String url, String iconUrl, int iconId, String content) {
        // The share title is read back from the header text, so it includes the placeholder title
        // when the article has none.
        String title = titleText2.getText().toString().trim();
        // Without an icon URL the bundled note drawable is shared. Otherwise the image path that
        // ImageLoaderManager2 gives for the URL and icon id is used.
        if (StringUtils.isBlank(iconUrl)) {
            shareHelper.shareWithType(title, url, R.drawable.share_note, content);
        } else {
            String path = ImageLoaderManager2.getInstance(ArticleDetailActivity.this).getImagePath(iconUrl, iconId);
            shareHelper.shareWithContent(title, url, path, content);
        }
        shareHelper.setShareSource(title);

        ShareDialog.ShareStats.share(label);

        // Only the three labels sent from onViewClicked map to statistics events; any other label
        // records only ShareDialog.ShareStats.
        if (StringUtils.isEqual("wx", label)) {
            StatisticsUtils.logEvent("share", -2117L, 22, 0, "", "");
        } else if (StringUtils.isEqual("pyq", label)) {
            StatisticsUtils.logEvent("share", -2118L, 22, 0, "", "");
        } else if (StringUtils.isEqual("weibo", label)) {
            StatisticsUtils.logEvent("share", -2119L, 22, 0, "", "");
        }
    }
}
