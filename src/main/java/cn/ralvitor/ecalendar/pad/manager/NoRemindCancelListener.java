/*
 * Handles "later" in the login notice dialog: when the box is ticked it stops the dialog from
 * showing again, and in every case it closes the dialog.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

final class NoRemindCancelListener implements android.view.View.OnClickListener {
    final CheckBox checkBox;
    final CalendarPreferences settings;
    final Dialog dialog;
    NoRemindCancelListener(CheckBox checkBox, CalendarPreferences settings, Dialog dialog) {
        this.checkBox = checkBox;
        this.settings = settings;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            settings.setShowAddDataDialog(false);
        }

        dialog.cancel();
    }
}
