/*
 * Shares a local image to QQ. It posts the share and a 1000 ms timeout report to the shared
 * handler. QQ's answer through QqShareListener, or the timeout, ends up in recordShare or
 * showError, and both remove the pending timeout. callback must be set, because both methods use
 * it without a null check.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

public class QqShareProcessor extends ShareProcessor {
    /**
     * scene picks both the cflag value and the channel tag: 0 gives cflag 2 and "TX_WB", other
     * values give cflag 1 and "QZONE".
     */
    public int scene = 0;
    /**
     * A single instance is kept so removeCallbacks can match the exact task that was posted.
     */
    private final QqCancelRunnable cancelReport = new QqCancelRunnable(this);

    public QqShareProcessor(int scene, ShareContext shareData, int shareOption) {
        super(shareData, shareOption);
        this.scene = scene;
        this.shareKind = 2;
    }

    @Override
    public void share() {
        // The default URL is filled in here, although the image bundle below carries no URL.
        if (TextUtils.isEmpty(this.contentUrl)) {
            this.contentUrl = AppConfig.defaultShareUrl;
        }
        shareImageToQQ();
    }

    @Override
    public boolean canShare() {
        if (ViewUtils.isQQInstalled(this.activity)) {
            return true;
        }
        showError(404);
        return false;
    }

    public void shareImageToQQ() {
        Bundle bundle = new Bundle();
        // Only the local image path is sent; title and body are not included.
        bundle.putString("imageLocalUrl", this.shareData.getLocalImagePath());
        bundle.putString("appName", "SampleApp");
        bundle.putInt("req_type", 5);
        if (this.scene == 0) {
            bundle.putInt("cflag", 2);
        } else {
            bundle.putInt("cflag", 1);
        }
        // A cancel report is queued to run 1000 ms later on the same handler, unless QQ answers
        // first. The share itself is posted to run first.
        this.handler.postDelayed(this.cancelReport, 1000);
        this.handler.post(new QqShareRunnable(this, bundle));
    }

    @Override
    public void recordShare(String channel) {
        // Removing the timeout first stops a later code-0 failure from following this success.
        this.handler.removeCallbacks(this.cancelReport);
        super.recordShare(channel);
        this.callback.onComplete();
    }

    public void showError(int errorCode) {
        // With no QQ answer within 1000 ms, QqCancelRunnable lands here with code 0.
        this.handler.removeCallbacks(this.cancelReport);
        if (errorCode == 404) {
            this.callback.onError("系统未安装QQ客户端");
        } else {
            this.callback.onFailure(errorCode, "");
        }
    }
}
