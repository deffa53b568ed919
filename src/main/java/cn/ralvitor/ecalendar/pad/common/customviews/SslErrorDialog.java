package cn.ralvitor.ecalendar.pad.common.customviews;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

/**
 * The WebViewClient that ETWebView always keeps: it records how long each page stayed (pages gone
 * within the history threshold are redirects that going back skips), lets ETWebView handle links,
 * injects the tool script, and asks the user before going on past a certificate error. Every
 * event is also handed to the client the page set with setWebViewClient.
 */
class SslErrorDialog extends WebViewClient {
    final ETWebView webView;

    SslErrorDialog(ETWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView.webViewClient != null && webView.webViewClient.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return webView.handleUrl(url, false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(webView.lastUrl) && !TextUtils.equals(webView.lastUrl, url)) {
            webView.history.put(webView.lastUrl, now - webView.timestamp);
        }
        webView.timestamp = now;
        webView.lastUrl = url;
        if (webView.webViewClient != null) {
            webView.webViewClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webView.jsEnabled && !TextUtils.isEmpty(webView.jsCode)) {
            view.loadUrl(webView.jsCode);
        }
        if (webView.webViewClient != null) {
            webView.webViewClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.loadFailed = true;
        if (webView.webViewClient != null) {
            webView.webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (webView.hostActivity == null || webView.hostActivity.isFinishing()) {
            handler.cancel();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(webView.hostActivity);
        dialog.setMessageText(error.toString());
        dialog.setPositiveButton(R.string.btn_ok, new SslProceedClickListener(this, handler));
        dialog.setNegativeButton(R.string.btn_cancel, new SslCancelClickListener(this, handler));
        dialog.show();
    }
}
