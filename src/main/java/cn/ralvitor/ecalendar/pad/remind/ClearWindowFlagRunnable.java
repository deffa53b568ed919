/*
 * Runnable that clears the turn-screen-on window flag on the given remind activity once it runs.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.view.WindowManager;

class ClearWindowFlagRunnable implements Runnable {

    final DailyRemindActivity activity;

    ClearWindowFlagRunnable(DailyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
