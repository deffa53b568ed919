/*
 * Timer tick that asks the progress handler to refresh, only while a player exists and is
 * prepared; the view updates happen in the handler.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import java.util.TimerTask;

class PlayerProgressTask extends TimerTask {

  final RecordPlayFragment player;
  PlayerProgressTask( RecordPlayFragment recordPlayFragment ) {
    player = recordPlayFragment;
  }
  
  @Override
  public void run() {
    if (player.player != null && player.prepared) {
      player.progressHandler.sendEmptyMessage(0);
    }
  }
}
