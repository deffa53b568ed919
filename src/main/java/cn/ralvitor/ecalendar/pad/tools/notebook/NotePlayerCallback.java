/*
 * When a file operation finishes, forwards the destination path to the player fragment's listener
 * if one is set; the url argument is not used.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.manager.FileUtils;

class NotePlayerCallback implements FileUtils.FileCallback {
   final RecordPlayFragment player;
   NotePlayerCallback( RecordPlayFragment recordPlayFragment ) {
    player = recordPlayFragment;
  }
  
  @Override
  public void onFinish(String destPath, String url) {
    if (player.listener != null) {
      player.listener.onPathResolved(destPath);
    }
  }
}
