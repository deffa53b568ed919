/*
 * Opens ShowNotSyncDataActivity on click, using the Context reached through the holder's activity
 * field. It implements View.OnClickListener directly, so, unlike the debounced listeners, every
 * tap starts the activity.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.ShowNotSyncDataActivity;

class NotSyncClickListener implements View.OnClickListener {

    final MainActivityHandler holder;

    NotSyncClickListener(MainActivityHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The same context both builds the explicit Intent and starts it.
        holder.activity.context.startActivity(
                new Intent(holder.activity.context, ShowNotSyncDataActivity.class)
        );
    }

}
