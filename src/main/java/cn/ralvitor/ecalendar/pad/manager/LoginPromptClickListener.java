/*
 * Handles the dialog button: it opens the login screen when the sync session has no user id (null
 * or empty), stops the add-data dialog from showing again if the box is ticked, and always cancels
 * the dialog.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

class LoginPromptClickListener implements View.OnClickListener { final SyncPrefs syncSession; final Context context; final CheckBox checkBox; final CalendarPreferences preferences; final Dialog dialog;

    LoginPromptClickListener(SyncPrefs syncSession, Context context, CheckBox checkBox, CalendarPreferences preferences, Dialog dialog) { this.syncSession = syncSession; this.context = context; this.checkBox = checkBox; this.preferences = preferences; this.dialog = dialog; }

    @Override public void onClick(View view) {
        if (TextUtils.isEmpty(syncSession.getUserId())) {
            Intent intent = new Intent(context, LoginTransActivity.class);
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context without this flag throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (checkBox.isChecked()) preferences.setShowAddDataDialog(false);
        dialog.cancel();
    } }
