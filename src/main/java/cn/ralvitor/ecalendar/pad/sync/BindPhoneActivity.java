/*
 * Lets the user attach a phone number to the signed-in account, either binding a first number or
 * replacing one. Intent extras choose the flow, and initViews uses them to set titles, hints and
 * bindMode. Asking for a code sends the encrypted number on a BindPhoneSendCodeThread. Tapping
 * next validates both fields, then starts OAuthBindPhoneThread for the fromQAuth flow or
 * VerifyCodeThread otherwise. Each thread receives the activity itself, so its package-level
 * fields (handler, countdownTimer, progressView, the flags) are open to them, and onDestroy
 * cancels any running countdown.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.bean.AccountBean;
import cn.ralvitor.ecalendar.pad.bean.LoginResult;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

public class BindPhoneActivity extends EFragmentActivity implements View.OnClickListener {
	String phoneNum = "";
	EditText phoneInput;
	EditText codeInput;
	TextView identifyButton;
	boolean fromBind = false;
	boolean fromChange = false;
	private boolean fromShare = false;
	boolean fromQAuth = false;
	private boolean needShowJump = false;
	boolean bindRequired = false;
	BindPhoneCountdown countdownTimer;
	Button nextButton;
	/**
	 * One watcher instance is shared by the phone and code inputs.
	 */
	private TextWatcher textWatcher = new BindPhoneTextWatcher(this);
	Handler handler = new BindPhoneHandler(this);
	LoadingView progressView;
	String token;
	String openId;
	private AccountManager userManager;
	SyncManager thirdPartyManager;
	AccountBean curUserInfo;
	/**
	 * Starts as "bind"; initViews switches it to "replace" for the change-number flow.
	 */
	String bindMode = "bind";
	SyncPrefs syncPreferences;
	/** Login-binding mode (bind right after the code check, no second screen); no caller opens it. */
	boolean bindForLogin;
	LoginResult loginResult;
	/**
	 * Points at the most recently created instance, assigned in onCreate.
	 */
	public static Activity currentActivity;

	private void initViews() {// 初始化
		setupRootView((ViewGroup) findViewById(R.id.linearLayout_root));
		phoneInput = findViewById(R.id.et_phone);
		phoneInput.addTextChangedListener(textWatcher);
		codeInput = findViewById(R.id.et_identify_code);
		codeInput.addTextChangedListener(textWatcher);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		ViewUtils.showSoftInput(phoneInput);
		nextButton = findViewById(R.id.btn_next);
		// Next starts unclickable and dimmed; View.setAlpha exists from API 11, hence the version
		// guard.
		nextButton.setClickable(false);
		if (AppConstants.SDK_VERSION >= 11) {
			nextButton.setAlpha(0.3f);
		}
		ETIconButtonTextView btnBack = findViewById(R.id.btn_back);
		identifyButton = findViewById(R.id.btn_identify);
		TextView tvJump = findViewById(R.id.tv_skip1);
		TextView tvNickName = findViewById(R.id.text_nickName);
		TextView tvLoginTitle = findViewById(R.id.text_nickType);
		LinearLayout llLoginTitle = findViewById(R.id.ll_title);
		LinearLayout llJump = findViewById(R.id.ll_jump);
		TextView tvChangePhoneNumTitle = findViewById(R.id.text_title);
		if (needShowJump) {
			llJump.setVisibility(View.VISIBLE);
		} else {
			llJump.setVisibility(View.GONE);
		}
		// fromBind is applied after fromChange, so an intent that sets both ends with bindMode
		// "bind" and the bind_phone title, while bindRequired is true either way.
		if (fromChange) {
			llLoginTitle.setVisibility(View.GONE);
			tvChangePhoneNumTitle.setText(R.string.change_phone_number);
			phoneInput.setHint(R.string.enter_new_phone_num);
			bindMode = "replace";
			bindRequired = true;
		}
		if (fromBind) {
			bindRequired = true;
			llLoginTitle.setVisibility(View.GONE);
			tvChangePhoneNumTitle.setText(R.string.bind_phone);
			phoneInput.setHint(R.string.enter_phone_num);
			bindMode = "bind";
		}
		tvJump.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		identifyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		String userName = userManager.getNickName();
		String type = thirdPartyManager.getLoginType();
		if (!TextUtils.isEmpty(userName)) {
			tvNickName.setText(userName);
		}
		// Login type codes "1" to "5" pick the provider label. "0" matters only in the bind flow,
		// where it forces bindRequired, and any other code leaves the title as laid out.
		if (!TextUtils.isEmpty(type)) {
			if ("1".equals(type)) {
				tvLoginTitle.setText(R.string.account_sina);
			} else if ("2".equals(type)) {
				tvLoginTitle.setText(R.string.account_qq);
			} else if ("3".equals(type)) {
				tvLoginTitle.setText(R.string.account_renren);
			} else if ("4".equals(type)) {
				tvLoginTitle.setText(R.string.account_baidu);
			} else if ("5".equals(type)) {
				tvLoginTitle.setText(R.string.account_weixin);
			} else if ("0".equals(type) && fromBind) {
				bindRequired = true;
			}
		}
		progressView = findViewById(R.id.ll_progress);
		progressView.setOnClickListener(null);
		ViewUtils.applyTheme(btnBack, this);
		ViewUtils.applyTheme(tvChangePhoneNumTitle, this);
	}

	/**
	 * Records the new number and a bind status of 1 in the account store; no view changes.
	 */
	final void submitPhone() {
		userManager.setPhone(phoneNum);
		userManager.setBindPhoneStatus(1);
	}

	class BindPhoneCountdown extends CountDownTimer {
		public BindPhoneCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			identifyButton.setText(R.string.identify_again);
			identifyButton.setClickable(true);
			identifyButton.setEnabled(true);
			// Next becomes clickable when the countdown ends, whatever the two inputs hold.
			nextButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			identifyButton.setClickable(false);
			identifyButton.setEnabled(false);
			// Shows whole seconds rounded down; for example, 59,400 ms left displays 59 before the
			// re_jihuoma text.
			identifyButton.setText((millisUntilFinished / 1000) + getString(R.string.re_jihuoma));
		}
	}

	@Override
	protected void onExit() {
		super.onExit();
		if (codeInput != null) {
			ViewUtils.hideSoftInput(codeInput);
		}
		if (phoneInput != null) {
			ViewUtils.hideSoftInput(phoneInput);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_identify:
				// Spaces and every "+86" are stripped before validation, so "+86 138 0013 8000" is
				// checked as "13800138000".
				String phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
				if (ViewUtils.isPhoneNumber(phone)) {
					phoneNum = phone;
					identifyButton.setClickable(false);
					identifyButton.setText(R.string.identify_ing);
					// Only the encrypted number is sent, while phoneNum keeps the plain digits for
					// the later steps.
					sendVerifyCode(EcalendarLib.getInstance().doTheEncrypt(phoneNum, 1), "sms");
				} else {
					phoneInput.setError(ViewUtils.getErrorText(this, R.string.errorPhoneNum));
					phoneInput.requestFocus();
				}
				break;
			case R.id.btn_back:
				exitActivity();
				break;
			case R.id.btn_next:
				phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
				String iCode = codeInput.getText().toString().trim();
				// Checks run in the order phone empty, code empty, then phone format, so only the
				// first failing field gets the error and the focus.
				if (TextUtils.isEmpty(phone)) {
					phoneInput.setError(ViewUtils.getErrorText(this, R.string.canNotNull));
					phoneInput.requestFocus();
					return;
				}
				if (TextUtils.isEmpty(iCode)) {
					codeInput.setError(ViewUtils.getErrorText(this, R.string.canNotNull));
					codeInput.requestFocus();
					return;
				}
				if (ViewUtils.isPhoneNumber(phone)) {
					phoneNum = phone;
					// fromQAuth routes to changePhone, which first requires a network connection;
					// the other flows start VerifyCodeThread directly.
					if (fromQAuth) {
						changePhone(phoneNum, iCode);
					} else {
						submitBinding(phoneNum, iCode);
					}
				} else {
					phoneInput.setError(ViewUtils.getErrorText(this, R.string.errorPhoneNum));
					phoneInput.requestFocus();
				}
				break;
			case R.id.tv_skip1:
				exitActivity();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_account_phone);
		userManager = AccountManager.getInstance(this.getApplicationContext());
		thirdPartyManager = SyncManager.getInstance(this.getApplicationContext());
		syncPreferences = SyncPrefs.getInstance(this.getApplicationContext());
		currentActivity = this;
		Intent from = getIntent();
		fromBind = from.getBooleanExtra("fromBind", false);//绑定
		fromChange = from.getBooleanExtra("fromChange", false);//更换手机号
		fromQAuth = from.getBooleanExtra("fromQAuth", false);
		needShowJump = from.getBooleanExtra("NeedShowJump", false);
		// initViews must run after the flags above are read, since fromBind, fromChange and
		// needShowJump decide its titles, hints and bindMode. fromShare is read afterwards because
		// only onResume uses it.
		initViews();
		if (fromQAuth) {
			token = from.getStringExtra("token");
			openId = from.getStringExtra("openId");
		}
		fromShare = from.getBooleanExtra("fromShare", false);
		try {
			// The SIM's number prefills the phone field only when all three phone-related
			// permissions are held; any exception from the lookup is printed and the field stays
			// empty.
			if (PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
					&& PermissionUtils.hasPermission(this, Manifest.permission.READ_SMS)
					&& PermissionUtils.hasPermission(this, "android.permission.READ_PHONE_NUMBERS")) {
				TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					String PhoneNum = tm.getLine1Number();
					if (!TextUtils.isEmpty(PhoneNum)) {
						phoneInput.setText(PhoneNum);
						phoneInput.setSelection(PhoneNum.length());
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendVerifyCode(String phone, String type) {
		new BindPhoneSendCodeThread(this, phone, type).start();
	}

	/**
	 * Whatever the parameter names say, onClick passes the phone number first and the typed code
	 * second, and VerifyCodeThread receives them in that order.
	 */
	private void submitBinding(String code, String token) {
		new VerifyCodeThread(this, code, token).start();
	}

	/**
	 * The four values go to BindPhoneThread unchanged, and the request runs on that thread.
	 */
	void bindPhone(String phone, String pwd, String key, String type) {
		new BindPhoneThread(this, phone, pwd, key, type).start();
	}

	private void changePhone(String mobile, String code) {
		if (!ViewUtils.isNetworkAvailable(this)) {
			ViewUtils.showToast(this, R.string.checknet);
			return;
		}
		new OAuthBindPhoneThread(this, mobile, code).start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating views after the activity is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs exitActivity, and the key is still passed to the superclass.
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume logs the page view, and the share flow adds a second event.
		StatisticsUtils.logEvent("page_view", -23L, 15, 0, "", "");
		if (fromShare) {
			StatisticsUtils.logEvent("page_view", -20711L, 22, 1, "", "");
		}
	}
}
