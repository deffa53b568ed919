/*
 * Web view callbacks for HelpActivity: they hide the loading view when a page finishes, retry a
 * failed load once before showing the no-data layout, and keep every link inside the same web view
 * unless ViewUtils.interceptUrl handles it.
 */
package cn.ralvitor.ecalendar.pad.tools.history;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class HelpWebViewClient extends WebViewClient {

	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadingView.isLoadingVisible())
			activity.loadingView.hideLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Example: page A fails while failedUrl is empty, so A is reloaded and recorded; if A
		// fails again, the no-data layout appears instead of another reload.
		if (activity.failedUrl.equals(failingUrl)) {
			activity.noDataLayout.setVisibility(View.VISIBLE);
		} else {
			activity.noDataLayout.setVisibility(View.GONE);
			activity.webView.loadUrl(failingUrl);
		}
		activity.failedUrl = failingUrl;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Both branches return true, so the web view never follows a link on its own.
		if (ViewUtils.interceptUrl(activity.activity, url)) {
			return true;
		}
		activity.webView.loadUrl(url);
		return true;
	}
}
