/*
 * Posted to the shared handler by QqShareProcessor, ahead of the delayed timeout task. It passes
 * the image bundle to Tencent.shareToQQ with a new listener.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.os.Bundle;

class QqShareRunnable implements Runnable {
    final QqShareProcessor processor;
    final Bundle bundle;

    QqShareRunnable(QqShareProcessor processor, Bundle bundle) {
        this.processor = processor;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The listener reaches the processor through this runnable.
        this.processor.tencent.shareToQQ(this.processor.activity, this.bundle, new QqShareListener(this));
    }
}
