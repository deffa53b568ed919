/*
 * Lets the user pick background music for an album and returns the chosen track to the caller as a
 * name and URL. A header holds the music-type chips, the local-music entry and the agreement
 * checkbox, and it sits above the track list. Tapping a track previews it through one shared
 * MediaPlayer. The presenter loads types and tracks, then calls back into showMusicTypes,
 * showMusicQueue, showPlayerLoading, onMusicStopped and showCurrentMusic. playingIndex keeps the
 * adapter's playing flags in step with the player, and an EventBus subscription held between
 * onCreate and onDestroy reloads local music after an upload.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.component.widget.CustomFlexBox;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.AlbumTypeFlexAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.MusicListAdapter;
import cn.ralvitor.ecalendar.pad.tools.albumcore.support.event.MusicUploadSuccessEvent;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.MusicPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.MusicPlayerView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumMusicSelectActivity extends BaseActivity<MusicPresenter, MusicPlayerView> implements MusicPlayerView,
        MusicListAdapter.OnMusicClickListener, BaseQuickAdapter.OnItemClickListener,
        AlbumTypeFlexAdapter.TypeSelectListener, LoadingView.OnRetryListener, View.OnClickListener {

    /**
     * Assigned by AlbumMusicSelectActivity_ViewBinding when ButterKnife.bind runs in onCreate, so
     * it is null before that and after unbind.
     */
    RecyclerView mMusicRecyclerView;
    LoadingView mErrorView;

    private CustomFlexBox typeFlexBox;
    private ETADLayout localLayout;
    private LinearLayout argueLayout;
    private AlbumTypeFlexAdapter typeAdapter;
    private MusicListAdapter musicAdapter;
    private CheckBox argueCheckBox;

    /**
     * Created on the first preview and reused for every later track; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Data index of the row whose playing flag is set, or -1 when none; showMusicQueue recomputes
     * it for each new queue.
     */
    private int playingIndex = -1;
    /**
     * Set only when onPause actually paused a playing track, so onResume restarts the player in
     * just that case.
     */
    private boolean resumeAfterPause;

    @Override
    protected Class<MusicPresenter> getPresenterClass() {
        return MusicPresenter.class;
    }

    @Override
    protected Class<MusicPlayerView> getModelClass() {
        return MusicPlayerView.class;
    }

    /**
     * Builds the header and attaches it to the music adapter, then reads the music id and source
     * from the intent and asks the presenter to load the types. Must run after binding, because it
     * uses mMusicRecyclerView and mErrorView.
     */
    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitle("");
        setMenuText(R.string.finish);
        mErrorView.setClicklistener(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated against the list's parent without attaching, so it gets matching layout params
        // while the adapter owns it as a header.
        View header = inflater.inflate(R.layout.layout_album_type_view, (ViewGroup) mMusicRecyclerView.getParent(), false);
        typeFlexBox = header.findViewById(R.id.common_recycler_view);
        localLayout = header.findViewById(R.id.music_local_layout);
        localLayout.setOnClickListener(this);
        argueLayout = header.findViewById(R.id.music_argue_layout);
        argueCheckBox = header.findViewById(R.id.music_argue_checkbox);
        TextView argueTxt = header.findViewById(R.id.music_argue_txt);
        argueCheckBox.setOnClickListener(this);
        // The agreement starts ticked, so the local-music entry opens without an extra tap.
        argueCheckBox.setChecked(true);
        argueTxt.setOnClickListener(this);
        typeAdapter = new AlbumTypeFlexAdapter(this);
        typeAdapter.setListener(this);
        mMusicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMusicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, the full notifyDataSetChanged calls made on play toggles redraw
        // rows without change animations.
        mMusicRecyclerView.setItemAnimator(null);
        musicAdapter = new MusicListAdapter(new ArrayList<MusicBean>());
        musicAdapter.setListener(this);
        mMusicRecyclerView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(this);
        musicAdapter.addHeaderView(header);
        Intent intent = getIntent();
        // An id of -1 and a source of 0 are used when there is no intent or the extras are absent.
        long musicId = -1;
        int musicSourceFrom = 0;
        if (intent != null) {
            musicId = intent.getLongExtra("extra_music_id", -1);
            musicSourceFrom = intent.getIntExtra("extra_music_from", 0);
        }
        presenter.initHasAutoMatch(musicSourceFrom);
        presenter.initMusicType(musicId);
    }

    /**
     * Blank paths are ignored. Otherwise the shared player is paused, reset and prepared
     * asynchronously, and MusicPreparedListener and PlayMusicErrorListener receive its callbacks.
     * An IOException from setDataSource is only logged.
     */
    private void playMusic(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.pause();
        // reset returns the player to the idle state, which setDataSource requires before it
        // accepts a new path.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
            mediaPlayer.setOnErrorListener(new PlayMusicErrorListener(this));
        } catch (IOException e) {
            MLog.e("MediaPlayer play music error: " + e.getMessage());
        }
    }

    @Override
    public void onMenuClick() {
        presenter.handleSelectFinish();
    }

    /**
     * Ends the screen with RESULT_OK, putting the chosen track's name under musicName and its URL
     * under musicUrl.
     */
    @Override
    public void showCurrentMusic(MusicBean music) {
        Intent intent = new Intent();
        intent.putExtra("musicName", music.getName());
        intent.putExtra("musicUrl", music.getMusicUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMusicTypes(List<AlbumTypeBean> musicTypes) {
        mErrorView.hideLoading();
        mMusicRecyclerView.setVisibility(View.VISIBLE);
        typeAdapter.setTypes(musicTypes);
        typeFlexBox.setAdapter(typeAdapter);
    }

    /**
     * Replaces the list and sets playingIndex to the first track flagged as playing. For example,
     * flags [false, true, true] give 1, and a queue with no flagged track gives -1.
     */
    @Override
    public void showMusicQueue(List<MusicBean> musicQueue) {
        mErrorView.hideLoading();
        mMusicRecyclerView.setVisibility(View.VISIBLE);
        playingIndex = -1;
        for (int i = 0; i < musicQueue.size(); i++) {
            if (musicQueue.get(i).isPlaying()) {
                playingIndex = i;
                break;
            }
        }
        musicAdapter.setNewData(musicQueue);
    }

    @Override
    public void showPlayerLoading() {
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the local-music entry and the agreement row only for the local type, marks the chosen
     * chip and lets the presenter load that type's tracks.
     */
    @Override
    public void onTypeSelected(AlbumTypeBean type, int position) {
        // -4096 marks the local music type
        localLayout.setVisibility(type.getId() == -4096L ? View.VISIBLE : View.GONE);
        argueLayout.setVisibility(type.getId() == -4096L ? View.VISIBLE : View.GONE);
        typeAdapter.setSelectedPosition(position);
        typeFlexBox.refresh();
        presenter.handleTypeSelect(type);
    }

    /**
     * Hides the error view, shows the list again and reloads the types from the start.
     */
    @Override
    public void onRetry() {
        mMusicRecyclerView.setVisibility(View.VISIBLE);
        mErrorView.hideLoading();
        presenter.requestMusicType();
    }

    /**
     * Shows the error view in place of the list; onRetry reverses this.
     */
    @Override
    public void onMusicStopped() {
        mErrorView.showError();
        mMusicRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onMusicClick(MusicBean music) {
        // Hands the presenter the adapter's whole current list together with the tapped track.
        presenter.handleMusicUse(musicAdapter.getData(), music);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.music_local_layout) {
            // Local music opens only with the agreement ticked; otherwise showToast is called with
            // the agreement tip title.
            if (argueCheckBox.isChecked()) {
                // Signed-in users go to the local music picker and others go to the login screen;
                // the click is reported in both cases.
                if (AccountUtil.isLoggedIn(getApplicationContext())) {
                    startActivity(new Intent(getApplicationContext(), LocalMusicSelectActivity.class));
                } else {
                    Intent i = new Intent(getApplicationContext(), LoginTransActivity.class);
                    startActivity(i);
                }
                StatisticsUtils.reportEvent("click", -20681L, 50, 0, "", "");
            } else {
                showToast(R.string.album_music_agree_tip_title);
            }
        } else if (v.getId() == R.id.music_argue_checkbox) {
            if (argueCheckBox.isChecked()) {
                argueCheckBox.setChecked(true);
            } else {
                argueCheckBox.setChecked(false);
            }
        } else if (v.getId() == R.id.music_argue_txt) {
            // Opens the agreement page in a web view with collecting disabled and the share button
            // hidden.
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra("webUrl", "http://docs.example/m/album_policy.html");
            i.putExtra("canCollect", false);
            i.putExtra("isNeedHideShareBtn", true);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_music);
        ButterKnife.bind(this);
        // Registered before initViews so that upload events arrive from the start; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * EventBus handler: a finished upload makes the presenter reload the local music list.
     */
    public void onEvent(MusicUploadSuccessEvent event) {
        presenter.refreshLocalMusic();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows flagged as matched are not previewed.
        if (musicAdapter.getData().get(position).isMatch()) {
            return;
        }
        // Tapping the row already selected toggles pause and resume and flips its flag. Tapping
        // another row clears the old flag, marks the new one, plays its URL and asks the presenter
        // to update the play status of the other lists. For example, with playingIndex 2, tapping
        // row 4 leaves row 2 false, row 4 true and playingIndex 4.
        if (playingIndex == position) {
            // No player yet means nothing has been prepared, so there is nothing to toggle.
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            musicAdapter.getData().get(position).setPlaying(!musicAdapter.getData().get(position).isPlaying());
            musicAdapter.notifyDataSetChanged();
        } else {
            if (playingIndex != -1) {
                musicAdapter.getData().get(playingIndex).setPlaying(false);
            }
            musicAdapter.getData().get(position).setPlaying(true);
            musicAdapter.notifyDataSetChanged();
            playingIndex = position;
            playMusic(musicAdapter.getData().get(position).getMusicUrl());
            presenter.handleOtherMusicListPlayStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers that playback was running so it can resume when the screen returns.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resumeAfterPause = true;
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null && resumeAfterPause) {
            mediaPlayer.start();
            resumeAfterPause = false;
        }
    }
}
