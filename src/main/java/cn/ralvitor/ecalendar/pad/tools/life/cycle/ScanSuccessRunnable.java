/*
 * Success counterpart of ScanFailRunnable: it keeps the save task it was made for, and running it
 * only shows a toast.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/** Shows the saved-to-album toast on the UI thread. */
class ScanSuccessRunnable implements Runnable {
    final SaveImageRunnable saveTask;

    ScanSuccessRunnable(SaveImageRunnable saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        // Uses the application context, not the activity's.
        ViewUtils.showToast(ApplicationManager.appContext, R.string.save_to_photo_success);
    }
}
