/*
 * Opens ShowNotSyncDataActivity on click. It starts the activity from the one held by the owning
 * UserInfoHandler and uses that activity's application context in the intent.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.ShowNotSyncDataActivity;

class NotSyncDataClickListener implements View.OnClickListener {
    final UserInfoHandler owner;

    NotSyncDataClickListener(UserInfoHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(owner.activity.getApplicationContext(),ShowNotSyncDataActivity.class));
    }
}
