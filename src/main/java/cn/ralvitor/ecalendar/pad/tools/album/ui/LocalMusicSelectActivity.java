/*
 * Lists local music tracks and lets the user preview them or start an upload. onCreate binds the
 * views and builds the list, and the presenter answers the load through showMusicList or
 * showMusicEmpty. Tapping a row toggles preview playback through one lazily created MediaPlayer,
 * and playingPosition tracks which row carries the playing flag. The separate music-click callback
 * marks a track as uploading and hands it to MusicUploadTask on a background thread. onPause and
 * onResume suspend and restore preview around the activity leaving the foreground, and onDestroy
 * releases the player.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.LocalMusicPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.MusicListView;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.MusicListAdapter;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalMusicSelectActivity extends BaseActivity<LocalMusicPresenter, MusicListView>
        implements MusicListView, MusicListAdapter.OnMusicClickListener, BaseQuickAdapter.OnItemClickListener
{
    RecyclerView mMusicRecyclerView;
    LoadingView mLoadingView;
    MusicListAdapter musicAdapter;
    private MediaPlayer player;
    /**
     * Set only when onPause stopped a track that was playing, so onResume restarts playback in
     * that case and not after a pause made by tapping the row.
     */
    private boolean pausedByUser;
    /**
     * Adapter index of the row whose playing flag was last set, where -1 means none. showMusicList
     * resets it because new data makes old indices meaningless.
     */
    private int playingPosition = -1;

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitle("");
        setMenuText(R.string.finish);
        mMusicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMusicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMusicRecyclerView.setItemAnimator(null);
        // Starts with an empty list, and rows arrive later when the presenter calls showMusicList.
        musicAdapter = new MusicListAdapter(new ArrayList<>());
        musicAdapter.setListener(this);
        mMusicRecyclerView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(this);
        // Requests the track list last, once the adapter that will show it is attached.
        presenter.getLocalMusicList();
    }

    private void playMusic(String path)
    {
        // A blank path returns before any player exists or changes, so the row flag set by
        // onItemClick stays as it is.
        if(StringUtils.isBlank(path))
        {
            return;
        }
        if(player == null){
            player = new MediaPlayer();
        }
        player.pause();
        // Reset returns the reused player to its idle state, which setDataSource requires, so one
        // player serves every track.
        player.reset();
        try {
            player.setDataSource(path);
            // Preparation finishes in the background. MusicPreparedListener then receives the
            // prepared player and PlayMusicErrorListener receives playback errors.
            player.prepareAsync();
            player.setOnPreparedListener(new MusicPreparedListener(this));
            player.setOnErrorListener(new PlayMusicErrorListener(this));
        } catch (IOException e) {
            // A failed setDataSource is only logged, and the row stays marked as playing.
            MLog.e("MediaPlayer play music error: " + e.getMessage());
        }
    }

    @Override
    protected Class<LocalMusicPresenter> getPresenterClass() {
        return LocalMusicPresenter.class;
    }

    @Override
    protected Class<MusicListView> getModelClass() {
        return MusicListView.class;
    }

    @Override
    public void onMusicClick(MusicBean data) {
        StatisticsUtil.report("click", -20683L, 50, 0, "", "");
        // Only a track with upload status 0 proceeds. Setting it to 1 at once makes repeated taps
        // return here until something else changes the status.
        if (data.getUploadStatus() != 0) {
            return;
        }
        data.setUploadStatus(1);
        musicAdapter.notifyDataSetChanged();
        showProgressDialog();
        // Each accepted tap creates a new cached thread pool that runs MusicUploadTask off the
        // main thread while the progress dialog shows.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new MusicUploadTask(this, data));
    }

    @Override
    public void onMenuClick() {
        finish();
    }

    @Override
    public void showMusicList(List<MusicBean> list) {
        mLoadingView.hideLoading();
        mMusicRecyclerView.setVisibility(View.VISIBLE);
        playingPosition = -1;
        musicAdapter.setNewData(list);
    }

    @Override
    public void showMusicEmpty() {
        mLoadingView.setEmptyText(getString(R.string.album_music_empty));
        mLoadingView.showEmpty();
        mMusicRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_music);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null)
        {
            player.release();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Rows whose isMatch is true never start preview.
        if(musicAdapter.getData().get(position).isMatch())
        {
            return;
        }
        // Tapping the current row toggles pause and resume and flips that row's flag. The player
        // can still be null here if the row's path was blank, and then nothing changes.
        if(playingPosition == position)
        {
            if(player == null)
            {
                return;
            }
            if(player.isPlaying())
            {
                player.pause();
            }else
            {
                player.start();
            }
            musicAdapter.getData().get(position).setPlaying(!musicAdapter.getData().get(position).isPlaying());
            musicAdapter.notifyDataSetChanged();
            return;
        }
        // Moving to another row clears the old row's flag, marks the new one and plays its file.
        // For example, going from row 2 to row 5 clears row 2, sets row 5 and stores 5 as
        // playingPosition.
        if(playingPosition != -1) {
            musicAdapter.getData().get(playingPosition).setPlaying(false);
        }
        musicAdapter.getData().get(position).setPlaying(true);
        musicAdapter.notifyDataSetChanged();
        playingPosition = position;
        playMusic(musicAdapter.getData().get(position).getLocalPath());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player != null && player.isPlaying())
        {
            pausedByUser = true;
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(player != null && pausedByUser)
        {
            pausedByUser = false;
            player.start();
        }
        // Counts a page view on every resume, including the return from the background.
        StatisticsUtil.report("page_view", -20682L, 50, 1, "", "");
    }
}
