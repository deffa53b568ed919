/*
 * Posted through the item view's handler when saving throws, so the failure toast is shown on the
 * main thread with the item view's context.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SaveFailRunnable implements Runnable {
    final SaveImageThread thread;

    SaveFailRunnable(SaveImageThread thread) {
        this.thread = thread;
    }

    @Override public void run() {
        ViewUtils.showToast(thread.listener.itemView.context, R.string.save_to_photo_fail);
    }
}
