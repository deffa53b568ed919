/*
 * Starts the Weibo authorization as soon as the screen is created, with no layout or network
 * check; the outcome arrives only through SinaAuthListener.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.os.Bundle;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import app.net.ResponseCallback;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * Weibo sign-in through the Weibo SDK; SinaAuthListener keeps the token, sets the result and
 * closes this screen.
 */
public class SinaTokenActivity extends EFragmentActivity {
	public static ResponseCallback sharedState;

	SinaAuth sinaAuthHelper;
	boolean isReLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isReLogin = getIntent().getBooleanExtra("isReLogin", false);
		sinaAuthHelper = SinaAuth.getInstance(this);
		// The app key depends on the install channel, which is appended to a fixed prefix.
		String appKey = "WEIBO_APP_KEY_" + ViewUtils.getChannelType(this);
		IWBAPI api = WBAPIFactory.createWBAPI(this);
		// The app is registered with its key and callback URL before authorize is called.
		api.registerApp(this, new AuthInfo(this, appKey, AppConfig.sinaWbCallbackUrl, ""));
		api.authorize(this, new SinaAuthListener(this));
	}
}
