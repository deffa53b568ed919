/*
 * Watches the QQ web sign-in for the callback redirect and cuts the access token and expiry out of
 * that URL. It then hides the page and hands the token to the activity for the open-id step.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QQWebViewClient extends WebViewClient {
	final QQTokenActivity activity;

	QQWebViewClient(QQTokenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Each finished page hides the loading view through code 3.
		activity.handler.sendEmptyMessage(3);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.startsWith("http://calendar.example/oauth/qq_callback")) {
			try {
				// The token runs from just after 'access_token=' (13 characters) up to
				// '&expires_in=' (12 characters), and the expiry is the rest;
				// '...access_token=abc&expires_in=7776000' gives 'abc' and '7776000'.
				int idx1 = url.indexOf("access_token=");
				int idx2 = url.indexOf("&expires_in=");
				activity.accessToken = url.substring(idx1 + 13, idx2);
				String expires_in2 = url.substring(idx2 + 12);
				activity.qqAuthHelper.setExpiresIn(expires_in2);
				view.stopLoading();
				activity.webView.setVisibility(View.GONE);
				// The loading text appears after 100 ms; QQTokenHandler removes it if success
				// arrives first.
				activity.handler.sendEmptyMessageDelayed(1001, 100);
				activity.requestAccessToken(activity.accessToken);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(5);
			}
		}
		super.onPageStarted(view, url, favicon);
	}

}
