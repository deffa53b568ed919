/*
 * Holds one module's preview video and its cover image. startPlay sets the video path once per
 * view and then starts playback; if no view exists yet, it only raises shouldUpdateOnPreDraw so
 * the play can run later through updateOnPreDraw. Preparation hides the cover, and completion
 * marks playFinished and posts VideoDurationRunnable to the video view. onDestroyView releases the
 * player and resets sourceSet, so a recreated view loads the path again.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumSelectListener;
import cn.ralvitor.padcalendar.R;
import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnPreparedListener;
import video.movieous.droid.player.ui.widget.VideoView;

/**
 * One page of the module preview: the module's preview video over its cover. A play asked for
 * before the page is laid out starts on the next pre-draw. At the end of the video the play
 * callback hears the duration.
 */
public class PlayVideoFragment extends Fragment implements OnPreparedListener, OnCompletionListener {
    private static final String ARG_MODULE = "module";
    VideoView mVideoView;
    ETNetworkImageView pre_img;
    AlbumSelectListener albumSelectListener;
    boolean playFinished;
    boolean durationReady;
    boolean shouldUpdateOnPreDraw;
    private ModuleBean module;
    private boolean sourceSet;

    public static PlayVideoFragment newInstance(ModuleBean module) {
        PlayVideoFragment fragment = new PlayVideoFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException if the ModuleBean passed in is not Serializable.
        args.putSerializable(ARG_MODULE, (Serializable) module);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must come from newInstance; without arguments getArguments() returns null
        // and this line throws.
        module = (ModuleBean) getArguments().getSerializable(ARG_MODULE);
        View root = inflater.inflate(R.layout.fragment_play_video, container, false);
        mVideoView = (VideoView) root.findViewById(R.id.video_view);
        pre_img = (ETNetworkImageView) root.findViewById(R.id.pre_img);
        // The cover stays visible until onPrepared hides it.
        pre_img.loadImage(module.getCover(), -1);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        root.getViewTreeObserver().addOnPreDrawListener(new PlayVideoPreDrawListener(this));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        // Reset so that the next view, which has a fresh VideoView, gets its path set again in
        // startPlay.
        sourceSet = false;
    }

    void updateOnPreDraw() {
        // Cleared before startPlay so a pending request runs once; startPlay sets it again only if
        // the view is still missing.
        shouldUpdateOnPreDraw = false;
        startPlay();
    }

    public void setPlayCallback(AlbumSelectListener listener) {
        albumSelectListener = listener;
    }

    public void startPlay() {
        if (mVideoView == null) {
            // With no view yet, the request is remembered instead of failing.
            shouldUpdateOnPreDraw = true;
            return;
        }
        // The path is set only once per view, so resuming after a pause calls start alone and
        // playback continues where it stopped.
        if (!sourceSet) {
            mVideoView.setVideoPath(module.getPre_video_url());
            sourceSet = true;
        }
        playFinished = false;
        mVideoView.start();
    }

    public void pausePlay() {
        // Cancels a pending start, so a page paused before its view exists does not start playing
        // later.
        shouldUpdateOnPreDraw = false;
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void resumePlay() {
        startPlay();
    }

    public void replay() {
        if (mVideoView != null) {
            // Rewinds only when a view exists; without one, startPlay defers, and the new view
            // gets the path set again.
            mVideoView.seekTo(0L);
        }
        startPlay();
    }

    @Override
    public void onPrepared() {
        pre_img.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion() {
        // Set before posting, so the state already reads finished when the runnable runs.
        playFinished = true;
        if (mVideoView != null) {
            mVideoView.post(new VideoDurationRunnable(this));
        }
    }
}
