/*
 * Posted by SaveScreenshotRunnable through runOnUiThread when the saved path is empty or saving
 * throws; it shows the save-failed toast on the UI thread.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SaveFailRunnable implements Runnable {
    final SaveScreenshotRunnable saveTask;

    SaveFailRunnable(SaveScreenshotRunnable saveScreenshotRunnable) {
        saveTask = saveScreenshotRunnable;
    }

    @Override
    public void run() {
        ViewUtils.showToast(ApplicationManager.appContext, R.string.save_to_photo_fail);
    }
}
