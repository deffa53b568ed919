/*
 * Runs on the UI thread through runOnUiThread and hands the prepared bundle to Tencent.shareToQQ
 * with a new listener.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.os.Bundle;

class QqFriendRunnable implements Runnable {
    final QqFriendShareProcessor processor;
    final Bundle bundle;

    QqFriendRunnable(QqFriendShareProcessor processor, Bundle bundle) {
        this.processor = processor;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The listener reaches the processor through this runnable's processor field.
        this.processor.tencent.shareToQQ(this.processor.activity, this.bundle, new QqFriendListener(this));
    }
}
