/*
 * Runs the restore for the activity's chosen version off the main thread, then posts the restored
 * count as message 1 in arg1 for BackUpHandler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Message;

class BackUpRunnable implements Runnable {
  final BackUpDetailsActivity activity;

  BackUpRunnable(BackUpDetailsActivity backUpDetailsActivity) {
    this.activity = backUpDetailsActivity;
  }

  public void run() {
    int count = this.activity.dataHelper.restore(this.activity.version);
    Message message = new Message();
    message.arg1 = count;
    message.what = 1;
    this.activity.handler.sendMessage(message);
  }
}
