package cn.ralvitor.ecalendar.pad.remind;

import android.app.Activity;

/**
 * What the ad callbacks of the reminder screen deliver to: the screen and the activity whose UI
 * thread they post on.
 */
class RemindActivityHolder {
    final RemindViewListener remindView;
    final Activity activity;

    RemindActivityHolder(RemindViewListener remindView, Activity activity) {
        this.remindView = remindView;
        this.activity = activity;
    }
}
