/*
 * Watches the Renren web sign-in for the redirect that carries an authorization code, and starts
 * one code-exchange thread for it. onPageStarted and shouldOverrideUrlLoading both check for the
 * redirect. The shared codeExchangeStarted flag lets only the first match start a thread.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;

class RenRenWebViewClient extends WebViewClient {
	final RenRenTokenActivity activity;
	/**
	 * Set once and never cleared, so one client starts at most one exchange.
	 */
	private boolean codeExchangeStarted = false;

	RenRenWebViewClient(RenRenTokenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Every finished page hides the loading view through code 3.
		activity.handler.sendEmptyMessage(3);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Both this and shouldOverrideUrlLoading watch for the redirect. The first match starts the
		// token-exchange thread; every match stops the page load.
		if (url.startsWith(RenrenAuth.redirectUri) && url.contains("code=")) {
			if (!codeExchangeStarted) {
				codeExchangeStarted = true;
				new RenRenCallbackThread(this, url).start();
			}
			// Stopping the load keeps the redirect page from showing, whether or not a thread was
			// started by this match.
			view.stopLoading();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(RenrenAuth.redirectUri) && url.contains("code=")) {
			if (!codeExchangeStarted) {
				codeExchangeStarted = true;
				new RenRenRedirectThread(this, url).start();
			}
			view.stopLoading();
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

}
