/*
 * Passes QQ SDK outcomes on to QqShareProcessor. Whichever of recordShare or showError runs also
 * cancels the pending timeout report.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final QqShareRunnable runnable;

    QqShareListener(QqShareRunnable qqShareRunnable) {
        this.runnable = qqShareRunnable;
    }

    @Override
    public void onCancel() {
        this.runnable.processor.showError(0);
    }

    @Override
    public void onComplete(Object response) {
        // The channel tag follows the processor's scene: 0 records "TX_WB" and any other value
        // records "QZONE".
        if (this.runnable.processor.scene == 0) {
            this.runnable.processor.recordShare("TX_WB");
        } else {
            this.runnable.processor.recordShare("QZONE");
        }
    }

    @Override
    public void onError(UiError error) {
        this.runnable.processor.showError(2);
    }
}
