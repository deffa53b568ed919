/*
 * Posted to the shared handler by WeiboShareProcessor.share after shareText is built. It picks the
 * image and opens WeiBoShareActivity.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.share.WeiBoShareActivity;

class WeiboShareRunnable implements Runnable {
    final WeiboShareProcessor processor;

    WeiboShareRunnable(WeiboShareProcessor weiboShareProcessor) {
        this.processor = weiboShareProcessor;
    }

    @Override
    public void run() {
        String imagePath = this.processor.shareData.weiboImagePath;
        // weiboImagePath is used first, and the general imagePath only when it is empty.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = this.processor.shareData.imagePath;
        }
        // The callback is passed through a static field, so a later share overwrites it.
        WeiBoShareActivity.shareCallback = this.processor.callback;
        WeiBoShareActivity.start(this.processor.activity, this.processor.shareText, imagePath);
    }
}
