/*
 * Handles the save option's click: it logs a statistics event, then hands the save to the shared
 * executor so the UI thread is not blocked.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

/**
 * Saves the selected page to the album on the shared task executor.
 */
class SaveOptionListener implements View.OnClickListener {
    final LifeTimeGalleryDetailActivity activity;

    SaveOptionListener(LifeTimeGalleryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtils.logEvent("click", -101L, 10, 0, "", "");
        // The runnable gets this listener, and through its activity field reaches the activity.
        ApplicationManager.getExecutor().execute(new SaveImageRunnable(this));
    }
}
