/*
 * Click listener that calls the settings activity's checkUpdate on any click, whichever view it
 * came from.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
   final SettingsActivity activity;

   SettingsClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.checkUpdate();
   }
}
