/*
 * Hosts a WebView that loads the authorization page built by BaiduAuth from the app key, secret
 * and redirect URI passed in the launching Intent. Page events go to BaiduWebViewClient and
 * handler messages to BaiduTokenHandler, both given this activity. Without network it shows a
 * toast and ends with RESULT_CANCELED; the back button and back key also cancel. The static
 * callback is set by the launcher before the activity starts.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.padcalendar.R;
import app.net.NetworkClient;
import app.net.ResponseCallback;

public class BaiduTokenActivity extends EFragmentActivity{
	BaiduAuth authHelper;
	LoadingView loadingView;
	// 判断启动activity是否为重新登录
	boolean  reLogin = false;
	String loginUrl;

	/**
	 * Static, so it is shared by every instance and holds whatever callback the most recent
	 * launcher stored.
	 */
	public static ResponseCallback callback;
	
	/**
	 * Sets the result before exiting so the caller's onActivityResult sees RESULT_CANCELED.
	 */
	final void cancelLogin() {
		setResult(RESULT_CANCELED);
		exitActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_token);
		applyWindowStyle((RelativeLayout)findViewById(R.id.rl_root));
		
		Intent activityIntent = getIntent();
		
		if (NetworkClient.isNetworkAvailable(this)) {
			reLogin = getIntent().getBooleanExtra("isReLogin", false);
			loadingView = (LoadingView) findViewById(R.id.loading_baidu);
			// handler and backClickListener are field initializers, so they already exist when
			// onCreate uses them here.
			handler.sendEmptyMessage(1000);
			ETIconButtonTextView mBtnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
			mBtnBack.setOnClickListener(backClickListener);
			authHelper = new BaiduAuth(activityIntent.getStringExtra("BaiduAppKey"), activityIntent.getStringExtra("BaiduAppSecret"), activityIntent.getStringExtra("REDIRECT_URI"), this);
			WebView browser = (WebView) findViewById(R.id.webview_baidu);
			// Removing session cookies and clearing history, form data and cache makes the page
			// start without session cookies or cached pages from earlier visits.
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeSessionCookie();
			browser.clearHistory();
			browser.clearFormData();
			browser.clearCache(true);
			browser.getSettings().setJavaScriptEnabled(true);
			// The WebView keeps neither passwords nor form data typed into the page.
			browser.getSettings().setSavePassword(false);
			browser.getSettings().setSaveFormData(false);
			// LOAD_NO_CACHE makes every resource come from the network.
			browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
			browser.requestFocusFromTouch();
			browser.setWebViewClient(new BaiduWebViewClient(this));
			browser.loadUrl(authHelper.getAuthorizeUrl(null, false, true));
			
			ViewUtils.applyTheme(mBtnBack, this);
			ViewUtils.applyTheme((TextView)findViewById(R.id.tv_title), this);
		}else{
			ViewUtils.showToast(this, getString(R.string.net_error));
			cancelLogin();
		}
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			exitActivity();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelLogin();
			// Returning true consumes the back key, so the default handling does not run after
			// cancelLogin.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler handler= new BaiduTokenHandler(this);
}
