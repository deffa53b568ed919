/*
 * Click listener that keeps one URL from construction and passes it to the web view's
 * fetchUrlAsync on each click.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.view.View;

class WebLinkClickListener implements View.OnClickListener {
    final ETWebView webView;
    final String url;

    WebLinkClickListener(ETWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        webView.fetchUrlAsync(url);
    }
}
