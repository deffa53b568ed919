/*
 * Handles message 0 on the thread of this handler's looper. It hands activity.pageData to the game
 * page, schedules a PageSwitchRunnable 200 ms later when an extra page exists, and hides the
 * loading view. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AppsAndGameHandler extends Handler {
    final AppsAndGameActivity activity;
    
    AppsAndGameHandler(AppsAndGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.gamePageHelper.loadData(activity.pageData);
            if (activity.extraPageHelper != null)
                activity.handler.postDelayed(new PageSwitchRunnable(this), 200);
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
