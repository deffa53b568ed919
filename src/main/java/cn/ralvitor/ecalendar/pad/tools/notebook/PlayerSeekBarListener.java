/*
 * Turns seek bar drags into a player seek. Each progress change converts the bar value to
 * milliseconds and stores it, and releasing the thumb seeks to the last stored value, which starts
 * at 0.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.widget.SeekBar;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  int progress;
  final RecordPlayFragment player;
  PlayerSeekBarListener( RecordPlayFragment recordPlayFragment ) {
    player = recordPlayFragment;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (player.player != null) {
      // For example, progress 50 of max 100 on a 60000 ms clip stores 30000.
      this.progress = progress * player.player.getDuration() / seekBar.getMax();
    }
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (player.player != null) {
      player.player.seekTo(progress);
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }
}
