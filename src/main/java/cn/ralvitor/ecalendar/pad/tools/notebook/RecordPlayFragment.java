/*
 * Fragment that plays one audio file with MediaPlayer and shows a play/pause button, a seek bar
 * and elapsed and total time labels. setSource resolves the path through FileUtils and prepares a
 * new player synchronously. togglePlay starts or pauses it, and while it plays a one-second Timer
 * runs PlayerProgressTask. progressHandler receives message 0 to redraw the position. onStop
 * releases the player and onResume prepares it again, and PlayerListener hears about completion
 * and failure.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.Timer;

public class RecordPlayFragment extends BaseFragment2 implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
	/**
	 * Passed to FileUtils.resolvePath in setSource as the callback for that path lookup.
	 */
	FileUtils.FileCallback sourceListener = new NotePlayerCallback(this);
	private Activity activity;
	private View rootView;
	/**
	 * Starts empty, so the first setSource with a real path always passes the same-path check.
	 */
	private String path = "";
	public boolean playing = false;
	private boolean playWhenPrepared = false;
	/**
	 * Set only by onPrepared; the preparation paths set it back to false first.
	 */
	boolean prepared = false;
	ImageButton playButton;
	SeekBar seekBar;
	TextView currentTimeView;
	TextView totalTimeView;
	private Button completeButton;
	MediaPlayer player;
	/**
	 * Recreated on every start because a cancelled java.util.Timer cannot schedule again.
	 */
	Timer progressTimer;
	Handler progressHandler = new PlayerProgressHandler(this);

	/**
	 * 播放器状态回调
	 */
	public static interface PlayerListener {
		void onPathResolved(String path);
		void onPlayCompleted();
		void onPlayFailed();
	}

	PlayerListener listener = null;

	/**
	 * 准备播放指定路径的音频
	 * 
	 * @param path
	 */
	private void preparePlayer(String path) {
		// Always builds a fresh player; callers release any earlier one first (setSource) or call
		// this only when none exists (onResume).
		prepared = false;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnBufferingUpdateListener(this);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		try {
			// prepare() is synchronous, so by the next line the player is ready and the progress
			// display can be refreshed with message 0.
			player.reset();
			player.setDataSource(path);
			player.prepare();
			progressHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			// stop() may throw if the player never started, which is why that exception alone is
			// ignored before release; player ends up null, so togglePlay then does nothing.
			if (player != null) {
				try {
					player.stop();
				} catch (IllegalStateException ignored) {
				}
				player.release();
				player = null;
			}
		}
	}

	/**
	 * Does nothing until a player exists; playing decides whether this call pauses or resumes.
	 */
	public void togglePlay() {
		if (player != null) {
			if (playing) {
				progressTimer.cancel();
				player.pause();
				playing = false;
				playButton.setImageResource(R.drawable.btn_details_record_play);
			} else {
				try {
					progressTimer = new Timer();
					PlayerProgressTask updateProgressTask = new PlayerProgressTask(this);
					// The first progress update runs at once, then one runs every 1000 ms until
					// pause, completion or onStop cancels the timer.
					progressTimer.schedule(updateProgressTask, 0, 1000);
					player.start();
					playing = true;
					playButton.setImageResource(R.drawable.btn_details_record_suspend);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取当前播放的文件路径
	 * 
	 * @return 文件路径
	 */
	public String getPath() {
		return path;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// MediaPlayer reports buffering as a percentage, shown as the bar's secondary progress.
		seekBar.setSecondaryProgress(percent);
	}

	@Override
	public void onClick(View v) {
		if (v == playButton) {
			togglePlay();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ViewUtils.log("complete................");
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		// Rewinds to the start so the next play begins from 0, and message 0 redraws the position
		// before the button goes back to play.
		player.seekTo(0);
		progressHandler.sendEmptyMessage(0);
		playButton.setImageResource(R.drawable.btn_details_record_play);
		playing = false;
		if (listener != null) {
			listener.onPlayCompleted();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the returned root view is attached by the fragment framework.
		rootView = inflater.inflate(R.layout.notebook_playrecodeview, null);
		playButton = (ImageButton) rootView.findViewById(R.id.button1);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);
		currentTimeView = (TextView) rootView.findViewById(R.id.textView1);
		totalTimeView = (TextView) rootView.findViewById(R.id.textView2);
		seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
		completeButton = (Button) rootView.findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(new PlayerStopClickListener(this));
		playButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		prepared = true;
		if (playWhenPrepared) {
			player.start();
			playing = true;
			playButton.setImageResource(R.drawable.btn_details_record_suspend);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A player that still exists is reset and prepared again on the same path; otherwise
			// the path is resolved again without a callback, and an empty or null result leaves no
			// player.
			if (player != null) {
				player.reset();
				player.setDataSource(path);
				player.prepare();
				progressHandler.sendEmptyMessage(0);
			} else {
				path = FileUtils.resolvePath(path, (FileUtils.FileCallback) null);
				if (path == null || "".equals(path))
					return;
				preparePlayer(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The timer may not exist if playback never started this session.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		playing = false;
		playButton.setImageResource(R.drawable.btn_details_record_play);
		// Releasing here means onResume takes the re-resolve branch and builds a new player.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * 设置要播放的文件路径，路径变化时重置播放器并重新准备
	 * 
	 * @param newPath
	 */
	public boolean setSource(final String newPath) {
		// Returns false without touching the player when the path is unchanged.
		if (path != null && path.equals(newPath))
			return false;
		path = newPath;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		playing = false;
		// The views are null-checked because this can run before onCreateView has created them.
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
		if (currentTimeView != null) {
			currentTimeView.setText("00:00");
		}
		if (totalTimeView != null) {
			totalTimeView.setText("/00:00");
		}
		// A path FileUtils is still loading is reported as a failure instead of being prepared.
		if (FileUtils.loadingPaths.contains(path)) {
			if (listener != null) {
				listener.onPlayFailed();
			}
			return false;
		}
		// path now holds the resolved location, or null, which is reported as a failure.
		path = FileUtils.resolvePath(path, sourceListener);
		if (path != null) {
			preparePlayer(path);
			// true means preparation was attempted, not that the player exists; preparePlayer can
			// still leave it null.
			return true;
		} else {
			if (listener != null) {
				listener.onPlayFailed();
			}
			return false;
		}
	}

	/**
	 * 设置播放器的状态监听器
	 * 
	 * @param listener
	 *                   回调接口
	 */
	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}
}
