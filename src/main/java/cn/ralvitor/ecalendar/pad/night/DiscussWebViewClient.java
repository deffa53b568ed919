/*
 * Web view client that calls the activity's makeWebViewTransparent after every page finishes
 * loading, once the default handling has run.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DiscussWebViewClient extends WebViewClient {
    final NightDiscussActivity activity;

    DiscussWebViewClient(NightDiscussActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.makeWebViewTransparent();
    }
}
