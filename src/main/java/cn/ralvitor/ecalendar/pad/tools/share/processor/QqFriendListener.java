/*
 * Passes QQ SDK outcomes on to QqFriendShareProcessor: cancel becomes failure code 0, an error
 * becomes code 2, and success records the share.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqFriendListener implements IUiListener {
    final QqFriendRunnable runnable;

    QqFriendListener(QqFriendRunnable qqFriendRunnable) {
        this.runnable = qqFriendRunnable;
    }

    @Override
    public void onCancel() {
        this.runnable.processor.showError(0);
    }

    @Override
    public void onComplete(Object obj) {
        // The completion is recorded under the "TX_WB" channel tag, and recordShare then fires
        // onComplete.
        this.runnable.processor.recordShare("TX_WB");
    }

    @Override
    public void onError(UiError uiError) {
        this.runnable.processor.showError(2);
    }
}
