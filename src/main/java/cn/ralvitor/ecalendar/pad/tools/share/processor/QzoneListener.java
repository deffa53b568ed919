/*
 * Passes QQ SDK outcomes on to QzoneShareProcessor: cancel becomes code 0, an error becomes code
 * 2, and completion records the share under the "QZONE" channel.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneListener implements IUiListener {
    final QzoneRunnable runnable;

    QzoneListener(QzoneRunnable qzoneRunnable) {
        this.runnable = qzoneRunnable;
    }

    @Override
    public void onCancel() {
        this.runnable.processor.showError(0);
    }

    @Override
    public void onComplete(Object response) {
        this.runnable.processor.recordShare("QZONE");
    }

    @Override
    public void onError(UiError error) {
        this.runnable.processor.showError(2);
    }
}
