/*
 * Copies the processor's link to the system clipboard on the handler thread, then shows a toast
 * and records the share. An empty link instead shows a "not supported" toast and reports failure
 * code 0.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class CopyRunnable implements Runnable {
    final CopyShareProcessor processor;

    CopyRunnable(CopyShareProcessor copyShareProcessor) {
        this.processor = copyShareProcessor;
    }

    @Override
    public void run() {
        // A null or empty contentUrl stops here, so nothing is written to the clipboard and no
        // share record is sent.
        if (TextUtils.isEmpty(this.processor.contentUrl)) {
            ViewUtils.showToast((Context) this.processor.activity, R.string.share_not_support);
            this.processor.notifyFailure(0);
            return;
        }
        // SDK levels above 11 put a plain-text clip with an empty label on the content clipboard;
        // lower levels use the legacy text clipboard.
        if (Build.VERSION.SDK_INT > 11) {
            ((ClipboardManager) this.processor.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", this.processor.contentUrl));
        } else {
            ((android.text.ClipboardManager) this.processor.activity.getSystemService("clipboard")).setText(this.processor.contentUrl);
        }
        ViewUtils.showToast((Context) this.processor.activity, R.string.copy_succuss);
        // CopyShareProcessor overrides recordShare, so this call also fires onComplete.
        this.processor.recordShare("ZHWNL");
    }
}
