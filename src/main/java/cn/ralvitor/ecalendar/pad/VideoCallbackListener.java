/*
 * Reward video callback for WebViewActivity that tells the web page when the video closes; start
 * and failure events do nothing.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.ad.video.VideoAdLoader;

/** 视频回调监听，关闭时通过 JS 通知网页 */
class VideoCallbackListener implements VideoAdLoader.RewardAdCallback {
    final WebViewActivity activity;
    final ETWebView webView;

    VideoCallbackListener(WebViewActivity activity, ETWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onClose() {
        // Calls the page's global JavaScript function videoCallback with no arguments.
        webView.loadUrl("javascript:videoCallback()");
    }

    @Override
    public void onFail(String message) {
    }
}
