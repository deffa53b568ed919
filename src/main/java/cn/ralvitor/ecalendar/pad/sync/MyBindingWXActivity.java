/*
 * Displays the stored WeChat name and lets the user bind a different WeChat account. Pressing the
 * change button starts WeChat authorization through the WeChat SDK and tags it by setting
 * ApplicationManager.wxAuthType to 5. The result arrives as a WeixinAuthEvent on the greenrobot
 * EventBus. onEvent accepts it only while that tag is still 5, posts a progress message to
 * BindingResultHandler, and starts BindThirdPartyThread with the open id and access token read
 * from CalendarSyncManager. The activity stays registered on the bus from onCreate until
 * onDestroy.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.event.WeixinAuthEvent;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.padcalendar.R;
import cn.ralvitor.padcalendar.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyBindingWXActivity extends EFragmentActivity implements OnClickListener{
	AccountPrefs bindingInfo;
	SyncPrefs bindingState;

	TextView weixinText;
	private ETIconButtonTextView backButton;
	private Button changeWeixinButton;
	private final int msgStart = 700;
	private final int msgFinish = 800;
	private final int msgProgress = 100;
	private final int msgError = 900;
	private final int msgDone = 1000;
	
	LoadingView loadingView;
	Activity currentActivity;
	Handler handler;
	private SyncCallback wxAuthCallback;
	public MyBindingWXActivity(){
		handler = new BindingResultHandler(this);
		wxAuthCallback = new WxAuthCallback(this);
	}
	private void startWeixinAuth() {
		String appId = "";
		// The app id depends on the channel type: channels 0 and 2 share one id, channels 1 and 3
		// each have their own, and any other value keeps the initial value set above.
		switch (ViewUtils.getChannelType(this)) {
		case 0:
			appId = "YOUR_WX_APP_ID_1";
			break;
		case 1:
			appId = "YOUR_WX_APP_ID_2";
			break;
		case 2:
			appId = "YOUR_WX_APP_ID_1";
			break;
		case 3:
			appId = "YOUR_WX_APP_ID_3";
			break;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
		// If WeChat is not installed, only a toast is shown and wxAuthType is left unchanged.
		if (api.isWXAppInstalled()) {
			// Marks this screen as the origin of the pending authorization; onEvent ignores a
			// WeixinAuthEvent unless this value is still 5.
			ApplicationManager.wxAuthType = 5;
			api.registerApp(appId);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = WXEntryActivity.newAuthState();
			api.sendReq(req);
		} else {
			ViewUtils.showToast((Context) this, R.string.WXNotInstalled);
		}
	}

	private void initViews() {
		applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));
		weixinText = (TextView) findViewById(R.id.text_weixin);
		// Reads bindingInfo, so initViews must run after onCreate has loaded AccountPrefs.
		weixinText.setText(bindingInfo.getWxName());

		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		changeWeixinButton= (Button)findViewById(R.id.btn_change_weixin);

		changeWeixinButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loading);
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title),this);
	}

	/**
	 * 使用已保存的 uid 和 token 重新登录
	 */
	public void loginWithToken() {
		// Uses the uid and access token stored in AccountPrefs and passes a null callback.
		AccountManager.loginWithToken(bindingInfo.getUserUid(), this.bindingInfo.getUserAcctk(), (AccountManager.LoginCallback) null, (Context) this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitActivity();
		}else if(v == changeWeixinButton){
			startWeixinAuth();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_binding_wx);
		currentActivity = this;
		bindingInfo = AccountPrefs.getInstance(this);
		bindingState = SyncPrefs.getInstance(this);
		// Registered before initViews; the unregister in onDestroy must match it, or the bus keeps
		// a reference to the finished activity.
		de.greenrobot.event.EventBus.getDefault().register(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	public void onEvent(WeixinAuthEvent event) {
		// Ignores null events and any event that arrives while wxAuthType is not 5.
		if (event != null && ApplicationManager.wxAuthType == 5) {
			// msgProgress (100) carries the binding text as obj for BindingResultHandler.
			handler.obtainMessage(msgProgress,
					getResources().getString(R.string.binding_ing)).sendToTarget();
			CalendarSyncManager syncManager = CalendarSyncManager.getInstance(currentActivity);
			startBinding("WEIXIN", syncManager.getOpenId(), syncManager.getAccessToken(), "");
		}
	}
	/**
	 * Runs the binding request on its own thread; from names the third-party source, which onEvent
	 * passes as WEIXIN.
	 */
	public void startBinding(String from, String openid, String token, String weatherCityKey) {
		new BindThirdPartyThread(this, from, openid, token, weatherCityKey).start();
	}
}
