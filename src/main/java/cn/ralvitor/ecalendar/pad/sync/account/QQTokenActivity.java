/*
 * Sets up the QQ sign-in: the web view gets QQWebViewClient and the back button its listener, then
 * either message 5 is sent and the method stops, or message 1000 is sent and the SDK login starts.
 * The token, open id and reLogin flag are package fields, so the handler, listeners and threads of
 * this package can share them with the screen.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.padcalendar.R;
import app.net.NetworkClient;
import app.net.ResponseCallback;

import com.tencent.tauth.Tencent;

/**
 * QQ sign-in through the QQ SDK; QQUiListener takes its answer. Back, the back button, a cancelled
 * or failed sign-in and a missing network end it with RESULT_CANCELED and tell sharedState.onError.
 */
public class QQTokenActivity extends EFragmentActivity {
	public static ResponseCallback sharedState;

	QqAuth qqAuthHelper;
	Tencent tencent;
	LoadingView loadingView;
	WebView webView;
	boolean isReLogin = false;
	String accessToken;
	String openId;
	Handler handler = new QQTokenHandler(this);

	final void finishWithCancel() {
		// sharedState is static and may be null, so onError is called only when a caller has set
		// it.
		if (sharedState != null)
			sharedState.onError();
		// The result is set before exitActivity, so the caller receives RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		exitActivity();
	}

	/** Looks up the open id of a token the web page returned. */
	final void requestAccessToken(String token) {
		// The lookup runs on a new QQOpenIdThread, not on the calling thread.
		new QQOpenIdThread(this, token).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_token);
		applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));
		qqAuthHelper = QqAuth.getInstance(this);
		// A missing extra reads as false.
		isReLogin = getIntent().getBooleanExtra("isReLogin", false);
		loadingView = (LoadingView) findViewById(R.id.loading_qq);
		webView = (WebView) findViewById(R.id.webview_qq);
		// The web view client and the back button are wired before the network check, so they are
		// in place on the offline path too.
		webView.setWebViewClient(new QQWebViewClient(this));
		((ETIconButtonTextView) findViewById(R.id.btn_back)).setOnClickListener(new QQTokenClickListener(this));
		if (!NetworkClient.isNetworkAvailable(this)) {
			handler.sendEmptyMessage(5);
			// Returning here skips the SDK setup, so tencent stays null when there is no network.
			return;
		}
		handler.sendEmptyMessage(1000);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		tencent.login(this, "all", new QQUiListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithCancel();
			// Returning true marks the key as handled, so the default back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
