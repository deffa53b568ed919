/*
 * Stops playback completely. It cancels the progress timer, resets the playing flag and play
 * button icon, stops and releases the media player, clears the reference, and tells the listener
 * playback completed.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class PlayerStopClickListener implements View.OnClickListener {
  final RecordPlayFragment player;
  PlayerStopClickListener( RecordPlayFragment recordPlayFragment ) {
    player = recordPlayFragment;
  }
  
  @Override
  public void onClick(View v) {
    if (player.progressTimer != null) {
      player.progressTimer.cancel();
    }
    player.playing = false;
    player.playButton.setImageResource(R.drawable.btn_details_record_play);
    if (player.player != null) {
      player.player.stop();
      player.player.release();
      // Clearing the field makes the progress task, handler and seek listener skip their player
      // work, since each checks for null.
      player.player = null;
    }
    if (player.listener != null) {
      player.listener.onPlayCompleted();
    }
  }
}
