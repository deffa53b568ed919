/*
 * Consumes clicks and does nothing; the stored settings activity is never used.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    NoOpClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
