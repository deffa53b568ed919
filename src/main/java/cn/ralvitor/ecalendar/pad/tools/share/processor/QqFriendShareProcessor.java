/*
 * Shares a link card (title, summary, image URL and target URL) to QQ. canShare checks that QQ is
 * installed. share fills in a default URL if needed and builds the bundle. QQ's answer arrives
 * through QqFriendListener, which calls recordShare or showError. callback must be set before
 * sharing, because recordShare and showError use it without a null check.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

public class QqFriendShareProcessor extends ShareProcessor {
    public QqFriendShareProcessor(ShareContext shareData, int shareOption) {
        super(shareData, shareOption);
        // shareKind is 1 for this link-style share.
        this.shareKind = 1;
    }

    @Override
    public void share() {
        if (TextUtils.isEmpty(this.contentUrl)) {
            // An empty link falls back to AppConfig.defaultShareUrl, so QQ always receives a
            // target URL.
            this.contentUrl = AppConfig.defaultShareUrl;
        }
        shareToQQ();
    }

    @Override
    public boolean canShare() {
        if (ViewUtils.isQQInstalled(this.activity)) {
            return true;
        }
        // Code 404 is used only for the not-installed case and goes to onError with a message
        // rather than onFailure.
        showError(404);
        return false;
    }

    public void shareToQQ() {
        // With no activity, nothing is sent and no callback fires.
        if (this.activity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", this.contentTitle);
            bundle.putString("summary", this.contentBody);
            bundle.putString("imageUrl", this.shareData.getImageUrl());
            bundle.putString("targetUrl", this.contentUrl);
            bundle.putString("appName", "SampleApp");
            // cflag is fixed at 2 for every friend share.
            bundle.putInt("cflag", 2);
            this.activity.runOnUiThread(new QqFriendRunnable(this, bundle));
        }
    }

    @Override
    public void recordShare(String channel) {
        super.recordShare(channel);
        this.callback.onComplete();
    }

    /**
     * Every code other than 404 goes to onFailure with an empty message: 0 for cancel, 2 for an
     * SDK error.
     */
    public void showError(int errorCode) {
        if (errorCode == 404) {
            this.callback.onError("系统未安装QQ客户端");
        } else {
            this.callback.onFailure(errorCode, "");
        }
    }
}
