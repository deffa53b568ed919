/*
 * Chrome client for TopicDetailHolder's web view that keeps the holder but only passes progress
 * updates on to the default handling.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TopicWebChromeClient extends WebChromeClient {
    final TopicDetailHolder holder;
    TopicWebChromeClient(TopicDetailHolder h) {
        this.holder = h;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
