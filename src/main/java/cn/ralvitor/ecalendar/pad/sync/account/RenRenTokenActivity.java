/*
 * Sets up the Renren sign-in: after a network check it builds RenrenAuth from the caller's key,
 * secret and redirect extras, sends message 1000, and loads the authorize URL into a web view
 * whose cookies and cache have been cleared. authCode and isReLogin are package fields that the
 * helper classes fill and read. Unlike QQTokenActivity, finishWithCancel here does not call
 * sharedState.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.padcalendar.R;
import app.net.NetworkClient;
import app.net.ResponseCallback;

/**
 * Shows the Renren authorization page; RenRenWebViewClient catches the redirect with the code,
 * which is exchanged for a token. Back, the back button and a missing network end it with
 * RESULT_CANCELED.
 */
public class RenRenTokenActivity extends EFragmentActivity {
	public static ResponseCallback sharedState;

	RenrenAuth renrenAuthHelper;
	LoadingView loadingView;
	boolean isReLogin = false;
	String authCode;
	Handler handler = new RenRenHandler(this);

	final void finishWithCancel() {
		setResult(RESULT_CANCELED);
		exitActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renren_token);
		applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));
		// The check comes before any view or helper setup, so on the offline path loadingView and
		// renrenAuthHelper stay null.
		if (!NetworkClient.isNetworkAvailable(this)) {
			ViewUtils.showToast(this, getString(R.string.net_error));
			finishWithCancel();
			return;
		}
		Intent intent = getIntent();
		isReLogin = intent.getBooleanExtra("isReLogin", false);
		loadingView = (LoadingView) findViewById(R.id.loading_renren);
		((ETIconButtonTextView) findViewById(R.id.btn_back)).setOnClickListener(new RenRenClickListener(this));
		// The three extras come from the starting intent; an extra that is missing is passed on as
		// null.
		renrenAuthHelper = new RenrenAuth(intent.getStringExtra("RenRenAppKey"), intent.getStringExtra("RenRenAppSecret"), intent.getStringExtra("REDIRECT_URI"), this);
		handler.sendEmptyMessage(1000);
		WebView browser = (WebView) findViewById(R.id.webview_renren);
		// Removing session cookies and the cache, turning caching off and not saving form data
		// keep an earlier page session or typed input from carrying into this sign-in.
		CookieManager.getInstance().removeSessionCookie();
		browser.clearCache(true);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setSaveFormData(false);
		browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The client is set before loadUrl, so it sees the first page and its redirects.
		browser.setWebViewClient(new RenRenWebViewClient(this));
		browser.loadUrl(renrenAuthHelper.getAuthorizeUrl());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
