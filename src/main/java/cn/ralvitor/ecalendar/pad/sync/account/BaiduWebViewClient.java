package cn.ralvitor.ecalendar.pad.sync.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;

/**
 * Catches the redirect of the Baidu authorization page and exchanges its code for a token on a
 * worker thread: message 1 on success, 4 on failure; 3 hides the loading view once a page is up.
 */
class BaiduWebViewClient extends WebViewClient {
	final BaiduTokenActivity activity;

	BaiduWebViewClient(BaiduTokenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.handler.sendEmptyMessage(3);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (url.startsWith(BaiduAuth.redirectUri) && url.contains("code=")) {
			view.stopLoading();
			activity.handler.sendEmptyMessage(2);
			final String code = url.substring(url.indexOf("code=") + 5);
			new Thread(() -> activity.handler.sendEmptyMessage(
					activity.authHelper.exchangeCodeForToken(code, activity.reLogin) ? 1 : 4)).start();
		}
	}
}
