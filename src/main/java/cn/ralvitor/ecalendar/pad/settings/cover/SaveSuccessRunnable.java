/*
 * Posted through the item view's handler after a save that threw nothing, showing the success
 * toast on the main thread.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SaveSuccessRunnable implements Runnable {
    final SaveImageThread thread;

    SaveSuccessRunnable(SaveImageThread thread) {
        this.thread = thread;
    }

    @Override public void run() {
        ViewUtils.showToast(thread.listener.itemView.context, R.string.save_to_photo_success);
    }
}
