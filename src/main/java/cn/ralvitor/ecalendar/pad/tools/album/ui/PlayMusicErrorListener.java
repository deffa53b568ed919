/*
 * Logs a warning when MediaPlayer reports a playback error and reports the error as handled.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.media.MediaPlayer;

import cn.ralvitor.ecalendar.pad.common.MLog;

class PlayMusicErrorListener implements MediaPlayer.OnErrorListener  {
	final Activity activity;
	PlayMusicErrorListener(Activity activity){
		this.activity = activity;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		MLog.w("playMusic error");
		// Returning true tells MediaPlayer the error was handled, so the completion listener is
		// not called for it.
		return true;
	}

}
