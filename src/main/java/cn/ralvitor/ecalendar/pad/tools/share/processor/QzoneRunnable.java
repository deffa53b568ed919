/*
 * Runs on the UI thread through runOnUiThread and hands the Qzone bundle to Tencent.shareToQzone
 * with a new listener.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.os.Bundle;

class QzoneRunnable implements Runnable {
    final QzoneShareProcessor processor;
    final Bundle bundle;

    QzoneRunnable(QzoneShareProcessor processor, Bundle bundle) {
        this.processor = processor;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The listener gets the processor through this runnable's processor field.
        this.processor.tencent.shareToQzone(this.processor.activity, this.bundle, new QzoneListener(this));
    }
}
