/*
 * Relays ETWebViewHelper share-info and theme-change callbacks to the ETWebView's webCallback. The
 * field is read on each call, so a callback set later is used and a null one is skipped.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

class WebCallbackForwarder implements ETWebViewHelper.Callback {
    final ETWebView webView;

    WebCallbackForwarder(ETWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShareInfo(String title, String url, String imageUrl, String content) {
        if (webView.webCallback != null) {
            webView.webCallback.onShareInfo(title, url, imageUrl, content);
        }
    }

    @Override
    public void onThemeChange(int theme) {
        if (webView.webCallback != null) {
            webView.webCallback.onThemeChange(theme);
        }
    }
}
