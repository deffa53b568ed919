/*
 * Page client for WebViewActivity that keeps the loading UI and tracking in step with page loads.
 * onPageStarted resets per-load flags, schedules delayed handler messages and restarts the
 * progress animation. onPageFinished raises progress, stops the animation, may schedule message
 * 1000 for an off-host URL, and sends load tracking once per load. onReceivedError shows the
 * no-data layout on a repeated failure, and shouldOverrideUrlLoading intercepts pay result URLs,
 * app schemes and the activity's own URL rules.
 */
package cn.ralvitor.ecalendar.pad;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class WebPageClient extends WebViewClient {
    final WebViewActivity activity;

    WebPageClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // When nid is above -1, the bottom bar is shown after the first finished load only;
        // loadingFlag stops this from repeating.
        if (this.activity.nid > -1 && this.activity.loadingFlag) {
            this.activity.loadingFlag = false;
            this.activity.toggleBottomBar(true);
        }
        // Progress is raised to at least 50 when the page finishes, and higher values are kept.
        if (this.activity.progressBar.getProgress() < 50) {
            this.activity.progressBar.setProgress(50);
        }
        this.activity.handler.sendEmptyMessage(2);
        this.activity.progressAnimator.cancel();
        // If the page is first in history, a domain is set, the URL is http(s) on a different host
        // from webUrl, and redirectReported is not set, message 1000 carrying the URL is posted
        // after 1.5 s. Any pending message 1000 is replaced.
        if (!this.activity.webView.canGoBack() && !TextUtils.isEmpty(this.activity.domain) && url.startsWith("http") && !this.activity.isSameHost(this.activity.webUrl, url) && !this.activity.redirectReported) {
            this.activity.handler.removeMessages(1000);
            Message msg = this.activity.handler.obtainMessage();
            msg.what = 1000;
            msg.obj = url;
            this.activity.handler.sendMessageDelayed(msg, 1500L);
        }
        // onPageStarted clears busy, so the tracking below runs once per load even if
        // onPageFinished fires again. loadingTrackType 1 sends the track event, 2 injects the
        // collect script, and 3 does both.
        if (!this.activity.busy) {
            this.activity.busy = true;
            if (this.activity.loadingTrackType == 1) {
                // The last field is "1" if shouldOverrideUrlLoading ran during this load (it sets
                // titleLoaded), otherwise it is empty.
                this.activity.sendTrackEvent("1", "", "", "", "", this.activity.titleLoaded ? "1" : "");
            } else if (this.activity.loadingTrackType == 2) {
                this.activity.injectTcollectScript();
            } else if (this.activity.loadingTrackType == 3) {
                this.activity.sendTrackEvent("1", "", "", "", "", this.activity.titleLoaded ? "1" : "");
                this.activity.injectTcollectScript();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        ViewUtils.log("---webview--- onPageStarted url:" + url);
        this.activity.titleLoaded = false;
        this.activity.busy = false;
        // When nid is 0 or below and canCollect is set, message 7 carrying the URL is posted,
        // replacing any pending one. It goes out at once if loadImmediately is set, otherwise
        // after 1.5 s.
        if (this.activity.nid <= 0 && this.activity.canCollect) {
            this.activity.handler.removeMessages(7);
            Message msg = this.activity.handler.obtainMessage(7, url);
            this.activity.handler.sendMessageDelayed(msg, this.activity.webView.loadImmediately ? 0L : 1500L);
        }
        // A pending message 1000 is dropped on a normal load start, but kept when loadImmediately
        // is set.
        if (!this.activity.webView.loadImmediately) {
            this.activity.handler.removeMessages(1000);
        }
        this.activity.progressBar.setProgress(0);
        this.activity.handler.sendEmptyMessage(1);
        if (this.activity.progressAnimator != null) {
            this.activity.progressAnimator.cancel();
            this.activity.progressAnimator.restart();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.activity.handler.sendEmptyMessage(2);
        // The no-data layout appears only when the same URL fails twice in a row. A first failure
        // hides it and passes the URL to shouldOverrideUrl. For example, if A fails the URL is
        // passed on, and if A fails again the layout is shown.
        if (this.activity.errorUrl.equals(failingUrl)) {
            this.activity.noDataLayout.setVisibility(0);
        } else {
            this.activity.noDataLayout.setVisibility(8);
            this.activity.shouldOverrideUrl(this.activity.webView, failingUrl, false);
        }
        this.activity.errorUrl = failingUrl;
        // Failure tracking sends "0" as the first field, against "1" on success, for track types 1
        // and 3.
        if (this.activity.loadingTrackType == 1 || this.activity.loadingTrackType == 3) {
            this.activity.sendTrackEvent("0", "", "", "", "", this.activity.titleLoaded ? "1" : "");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Records that a URL was overridden during this load. onPageStarted clears the flag, and
        // the track events report it.
        this.activity.titleLoaded = true;
        // In pay mode, only the success and fail result URLs end here. Success sets RESULT_OK (-1)
        // before finishing the pay page, while failure only finishes it; other URLs fall through
        // to shouldOverrideUrl.
        if (this.activity.isSSYWebPay) {
            MLog.d("isSSYWebPayUrl-->" + url);
            if (url.contains("http://pay.app.example/result/success")) {
                this.activity.setResult(-1);
                this.activity.finishPayPage();
                return true;
            } else if (url.contains("http://pay.app.example/result/fail")) {
                this.activity.finishPayPage();
                return true;
            }
        } else if (ViewUtils.handleUrlScheme(this.activity, url)) {
            return true;
        } else {
            // With nid above -1, the bottom bar is hidden on navigation. When readAllVisible is
            // set and the URL is non-empty, showReadAllFlag records whether the URL contains one
            // specific live page path.
            if (this.activity.nid > -1) {
                if (this.activity.readAllVisible && !TextUtils.isEmpty(url)) {
                    this.activity.showReadAllFlag = url.contains("laikan.motie.com/sp/live/page");
                }
                this.activity.toggleBottomBar(false);
            }
        }
        // A true result from the activity's shouldOverrideUrl keeps the web view from loading the
        // URL itself.
        if (this.activity.shouldOverrideUrl(this.activity.webView, url, false)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
