/*
 * Starts a MediaPlayer as soon as it finishes preparing.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final Activity activity;

    MusicPreparedListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer player) {
        // A MediaPlayer may not be started before preparation completes, so playback begins here.
        player.start();
    }
}
