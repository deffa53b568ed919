/*
 * Each message whose what is 1 increments the activity's requestCount and asks its data loader for
 * another month request with the new count. Other messages are ignored.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;

class CountHandler extends Handler {
  final ConfigureNote2x2Activity activity;

  CountHandler(ConfigureNote2x2Activity configureNote2x2Activity) {
    this.activity = configureNote2x2Activity;
  }

  public void handleMessage(Message message) {
    if (message.what == 1) {
      this.activity.requestCount++;
      this.activity.dataLoader.requestMonth(-2, this.activity.requestCount);
    }
  }
}
