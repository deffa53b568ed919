/*
 * Posted by SaveScreenshotRunnable through runOnUiThread once saveBitmap returns a non-empty path;
 * it shows the saved-to-photos toast on the UI thread.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SaveSuccessRunnable implements Runnable {
    final SaveScreenshotRunnable saveTask;

    SaveSuccessRunnable(SaveScreenshotRunnable saveScreenshotRunnable) {
        saveTask = saveScreenshotRunnable;
    }

    @Override
    public void run() {
        ViewUtils.showToast(ApplicationManager.appContext, R.string.save_to_photo_success);
    }

}
