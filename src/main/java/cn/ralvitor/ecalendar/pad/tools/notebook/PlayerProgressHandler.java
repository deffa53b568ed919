/*
 * Refreshes playback progress on each message. It reads position and duration from the fragment's
 * media player, moves the seek bar in proportion and shows elapsed and total time as minutes and
 * seconds. A null player makes it return without changes.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class PlayerProgressHandler extends Handler {
  final RecordPlayFragment player;
  PlayerProgressHandler( RecordPlayFragment recordPlayFragment ) {
    player = recordPlayFragment;
  }
  
  @Override
  public void handleMessage(Message msg) {
    if (player.player == null) {
      return;
    }
    int currentPosition = player.player.getCurrentPosition();
    int totalPosition = player.player.getDuration();
    if (totalPosition > 0 && player.seekBar != null) {
      // For example, max 100 with position 30000 ms of 120000 ms gives 25; the duration check
      // avoids dividing by zero.
      long pos = player.seekBar.getMax() * currentPosition / totalPosition;
      player.seekBar.setProgress((int) pos);
    }
    // Times are whole seconds; 125000 ms gives minutes 2 and seconds 5, each passed through
    // formatTwoDigits.
    int currentSecond = currentPosition / 1000;
    int totalSencond = totalPosition / 1000;
    if (player.currentTimeView != null) {
      player.currentTimeView
          .setText(ViewUtils.formatTwoDigits(currentSecond / 60) + ":" + ViewUtils.formatTwoDigits(currentSecond % 60));
    }
    if (player.totalTimeView != null) {
      player.totalTimeView
          .setText("/" + ViewUtils.formatTwoDigits(totalSencond / 60) + ":" + ViewUtils.formatTwoDigits(totalSencond % 60));
    }
  }
}
