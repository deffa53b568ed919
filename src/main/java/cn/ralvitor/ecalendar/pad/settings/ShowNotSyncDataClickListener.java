/*
 * Opens ShowNotSyncDataActivity from the user info settings screen, building the intent with the
 * application context but starting it from the activity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.ShowNotSyncDataActivity;

class ShowNotSyncDataClickListener implements View.OnClickListener {
    final UserInfoSettingsActivity activity;

    ShowNotSyncDataClickListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ShowNotSyncDataActivity.class));
    }
}
