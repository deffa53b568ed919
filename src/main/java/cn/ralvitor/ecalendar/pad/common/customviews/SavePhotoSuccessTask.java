/*
 * SaveImageTask posts this to the UI thread when saveBitmap returns a non-empty path; it shows the
 * save_to_photo_success toast on the host activity.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SavePhotoSuccessTask implements Runnable {
    final SaveImageTask outer;

    SavePhotoSuccessTask(SaveImageTask outer) {
        this.outer = outer;
    }

    @Override public void run() {
        ViewUtils.showToast((Context) outer.webView.hostActivity, R.string.save_to_photo_success);
    }
}
