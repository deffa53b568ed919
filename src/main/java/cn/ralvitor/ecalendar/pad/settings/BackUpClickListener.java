/*
 * Each click starts a new background thread that runs SettingsClearCacheRunnable, which gets this
 * listener and through it the activity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class BackUpClickListener implements View.OnClickListener {
  final SettingsActivity activity;

  BackUpClickListener(SettingsActivity settingsActivity) {
    this.activity = settingsActivity;
  }

  public void onClick(View view) {
    new Thread(new SettingsClearCacheRunnable(this)).start();
  }
}
