/*
 * While readAllVisible is true, checks how far the scaled content bottom lies below the view
 * bottom. Within ViewUtils.dip2px(activity, 50) it sets pageFinished and calls
 * toggleBottomBar(true); otherwise it clears pageFinished. For example, content 2000 at scale 1
 * with height 1000 and scrollX 960 leaves 40.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class WebViewScrollListener implements ETWebView.ScrollChangedListener {
    final WebViewActivity activity;

    WebViewScrollListener(WebViewActivity a) {
        this.activity = a;
    }

    @Override
    public void onScrolled(int oldX, int scrollX, int oldScrollX, int l) {
        if (!this.activity.readAllVisible) {
            return;
        }
        if (this.activity.webView.getContentHeight() * this.activity.webView.getScale() - (this.activity.webView.getHeight() + scrollX) <= ViewUtils.dip2px(this.activity, 50.0f)) {
            this.activity.pageFinished = true;
            this.activity.toggleBottomBar(true);
            return;
        }
        this.activity.pageFinished = false;
    }
}
