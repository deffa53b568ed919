/*
 * On click, turns the sync reminder setting off if the box is ticked, then cancels the dialog in
 * every case, so the dialog closes whether or not the box is checked.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.pad.common.SettingsManager;

class DontRemindClickListener implements View.OnClickListener { final CheckBox checkBox; final SettingsManager preferences; final Dialog dialog;

    DontRemindClickListener(CheckBox checkBox, SettingsManager preferences, Dialog dialog) { this.checkBox = checkBox; this.preferences = preferences; this.dialog = dialog; }

    @Override public void onClick(View view) {
        if (checkBox.isChecked()) preferences.setSyncRemindEnabled(false);
        dialog.cancel();
    } }
