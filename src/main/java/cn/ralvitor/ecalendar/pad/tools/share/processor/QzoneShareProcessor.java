/*
 * Shares a link post to Qzone. canShare requires QQ to be installed and some text to send. share
 * builds a bundle with title, optional summary, target URL and an image URL list, then starts the
 * SDK call on the UI thread. Results come back through QzoneListener. callback must be set,
 * because recordShare and showError use it without a null check.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

import java.util.ArrayList;

public class QzoneShareProcessor extends ShareProcessor {
    public QzoneShareProcessor(ShareContext shareData, int shareOption) {
        super(shareData, shareOption);
        this.shareKind = 1;
    }

    @Override
    public void share() {
        if (TextUtils.isEmpty(this.contentUrl)) {
            // An empty link is replaced with AppConfig.defaultShareUrl before the bundle is built.
            this.contentUrl = AppConfig.defaultShareUrl;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // With no title, the body becomes the title and no summary is put in the bundle.
        if (TextUtils.isEmpty(this.contentTitle)) {
            bundle.putString("title", this.contentBody);
        } else {
            bundle.putString("title", this.contentTitle);
            bundle.putString("summary", this.contentBody);
        }
        bundle.putString("targetUrl", this.contentUrl);
        String imageUrl = this.shareData.getImageUrl();
        ArrayList<String> arrayList = new ArrayList<>();
        // With no image URL, an empty list is still put under "imageUrl".
        if (!TextUtils.isEmpty(imageUrl)) {
            arrayList.add(imageUrl);
        }
        bundle.putStringArrayList("imageUrl", arrayList);
        this.activity.runOnUiThread(new QzoneRunnable(this, bundle));
    }

    @Override
    public boolean canShare() {
        if (ViewUtils.isQQInstalled(this.activity)) {
            // Both title and body empty is reported as failure code 2, with no SDK call.
            if (TextUtils.isEmpty(this.contentTitle) && TextUtils.isEmpty(this.contentBody)) {
                showError(2);
                return false;
            }
            return true;
        }
        // Code 404 goes to onError with a not-installed message; other codes go to onFailure.
        showError(404);
        return false;
    }

    @Override
    public void recordShare(String channel) {
        super.recordShare(channel);
        this.callback.onComplete();
    }

    public void showError(int errorCode) {
        if (errorCode == 404) {
            this.callback.onError("系统未安装QQ客户端");
        } else {
            this.callback.onFailure(errorCode, "");
        }
    }
}
