/*
 * Click handler for the negative button of the sync result dialog that HomepageHandler builds; it
 * opens the unsynced data screen, using the handler's activity as the context.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.ShowNotSyncDataActivity;

class OpenNotSyncDataClickListener implements View.OnClickListener {
    final HomepageHandler navigator;

    OpenNotSyncDataClickListener(HomepageHandler navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onClick(View v) {
        navigator.activity.
                startActivity(new Intent(navigator.activity,
                        ShowNotSyncDataActivity.class));
    }
}
