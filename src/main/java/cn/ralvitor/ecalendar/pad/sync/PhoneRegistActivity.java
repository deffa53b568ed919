/*
 * Creates an account from a phone number, an SMS code and a password. The send-code button
 * validates and encrypts the number and starts SendCodeThread. Next checks the agreement box, then
 * each field, then starts RegisterThread with the plain number, the password and the code. Both
 * threads receive the activity, so its package-level fields (handler, countdownTimer,
 * progressView, codeInput, sendCodeButton, activity) are open to them. The next button stays
 * dimmed until all three inputs hold text, and onDestroy cancels any running countdown.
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
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.padcalendar.R;

public class PhoneRegistActivity extends EFragmentActivity implements View.OnClickListener {
	private EditText phoneInput;
	TextView sendCodeButton;
	EditText codeInput;
	private EditText pwdInput;
	private TextView pwdToggle;
	private Button nextButton;
	private boolean pwdHidden = true;
	LoadingView progressView;
	private boolean jumpToLogin;
	/**
	 * Next reads this flag before anything else; the checkbox starts unchecked in initViews, and
	 * PrivacyCheckListener receives its changes.
	 */
	boolean agreeChecked;
	private CheckBox agreeCheckBox;
	Activity activity;
	/**
	 * One watcher instance is shared by the phone, code and password inputs.
	 */
	private TextWatcher textWatcher = new RegistTextWatcher(this);
	Handler handler = new PhoneRegistHandler(this);
	RegistCountdown countdownTimer;

	private void initViews() {// 初始化
		setupRootView((ViewGroup) findViewById(R.id.ll_root));
		phoneInput = findViewById(R.id.et_phone);
		phoneInput.addTextChangedListener(textWatcher);
		codeInput = findViewById(R.id.et_identify_code);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput.addTextChangedListener(textWatcher);
		ViewUtils.showSoftInput(phoneInput);
		sendCodeButton = (TextView) findViewById(R.id.btn_identify);
		nextButton = (Button) findViewById(R.id.btn_next);
		ETIconButtonTextView btnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
		TextView tvOldUserLogin = (TextView) findViewById(R.id.text_old_user_login);
		tvOldUserLogin.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts unclickable and at 30% opacity until updateNextButtonState finds all three
		// fields filled.
		nextButton.setClickable(false);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			nextButton.setAlpha(0.3f);
		}
		progressView = (LoadingView) findViewById(R.id.ll_progress);
		progressView.setOnClickListener(null);
		pwdInput = (EditText) findViewById(R.id.et_pws);
		pwdInput.addTextChangedListener(textWatcher);
		pwdToggle = (TextView) findViewById(R.id.text_show_psw);
		pwdToggle.setOnClickListener(this);
		TextView agreementTxt = (TextView) findViewById(R.id.login_user_agreement_txt);
		agreementTxt.setOnClickListener(this);
		TextView policyTxt = (TextView) findViewById(R.id.login_user_policy_txt);
		policyTxt.setOnClickListener(this);
		ViewUtils.applyTheme(btnBack, this);

		ViewUtils.applyTheme((TextView) findViewById(R.id.TextView01), this);
		ViewUtils.applyTheme(tvOldUserLogin, this);
		agreeCheckBox = (CheckBox) findViewById(R.id.login_privacy_checkbox);
		agreeCheckBox.setOnCheckedChangeListener(new PrivacyCheckListener(this));
		// The box starts unchecked on every creation, so each visit needs a fresh agreement tap.
		agreeCheckBox.setChecked(false);

	}

	class RegistCountdown extends CountDownTimer {
		public RegistCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText(R.string.identify_again);
			sendCodeButton.setClickable(true);
			sendCodeButton.setEnabled(true);
			// Finishing also calls setEnabled(true) on next, while its clickability stays with
			// updateNextButtonState.
			nextButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setClickable(false);
			sendCodeButton.setEnabled(false);
			// Seconds are shown whole and rounded down; for example, 30,999 ms left shows 30.
			sendCodeButton.setText((millisUntilFinished / 1000) + getString(R.string.re_jihuoma));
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_identify:
				// Spaces and any "+86" are removed first, so "+86 139 0000 0000" is checked as
				// "13900000000"; the cleaned number is not kept in a field here.
				String phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
				if (ViewUtils.isPhoneNumber(phone)) {
					sendCodeButton.setClickable(false);
					sendCodeButton.setText(R.string.identify_ing);
					// Only the encrypted number leaves this method, and the code button is left
					// unclickable.
					sendVerifyCode(EcalendarLib.getInstance().doTheEncrypt(phone, 1), "sms");
				} else {
					phoneInput.setError(ViewUtils.getErrorText(this, R.string.errorPhoneNum));
					phoneInput.requestFocus();
				}
				break;
			case R.id.btn_back:
				exitActivity();
				break;
			case R.id.btn_next:
				// The agreement check comes before any field check, so with the box unchecked the
				// user sees only a toast and no field error.
				if (!agreeChecked) {
					ViewUtils.showToast(this, R.string.login_agree_tip);
					return;
				}
				phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
				String vCode = codeInput.getText().toString().trim();
				String pwd = pwdInput.getText().toString().trim();
				// Checks run phone empty, password empty, code empty, then phone format, then
				// password rules, and each stops at the first failure with focus on that field.
				if (TextUtils.isEmpty(phone)) {
					phoneInput.setError(ViewUtils.getErrorText(this, R.string.canNotNull));
					phoneInput.requestFocus();
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					pwdInput.setError(ViewUtils.getErrorText(this, R.string.not_null));
					pwdInput.requestFocus();
					return;
				}
				if (TextUtils.isEmpty(vCode)) {
					codeInput.setError(ViewUtils.getErrorText(this, R.string.canNotNull));
					codeInput.requestFocus();
					return;
				}
				if (ViewUtils.isPhoneNumber(phone)) {
					if (!ViewUtils.isValidPassword(pwd)) {
						// The password error is wrapped in black-font HTML instead of going
						// through getErrorText like the other fields.
						pwdInput.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.wrongPwd) + "</font>"));
						pwdInput.requestFocus();
						return;
					}
					// The keyboard is hidden only after every check has passed.
					ViewUtils.hideSoftInput(codeInput);
					register(phone, vCode, pwd);
				} else {
					phoneInput.setError(ViewUtils.getErrorText(PhoneRegistActivity.this, R.string.errorPhoneNum));
					phoneInput.requestFocus();
				}
				break;
			case R.id.login_user_agreement_txt:
				ViewUtils.hideSoftInput(codeInput);
				startActivity(new Intent(PhoneRegistActivity.this, UserProtocolActivity.class));
				break;
			case R.id.login_user_policy_txt:
				ViewUtils.hideSoftInput(codeInput);
				boolean nightModel = ViewUtils.isNightMode(PhoneRegistActivity.this);
				WebViewActivity.start(PhoneRegistActivity.this, ViewUtils.getPrivacyUrl(PhoneRegistActivity.this));
				break;
			case R.id.text_old_user_login:
				// The login screen opens only when the intent asked for it, and this screen exits
				// in both cases.
				if (jumpToLogin) {
					startActivity(new Intent(this, LoginTransActivity.class));
				}
				exitActivity();

				break;
			case R.id.text_show_psw:
				// Each tap flips pwdHidden, switching between visible and masked input. The cursor
				// then goes to the length of the trimmed text, so if the text ends in spaces it
				// lands before them.
				if (pwdHidden) {
					pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwdInput.setSelection(pwdInput.getText().toString().trim().length());
					pwdToggle.setText(R.string.hide_pwd);
				} else {
					pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pwdInput.setSelection(pwdInput.getText().toString().trim().length());
					pwdToggle.setText(R.string.show_pwd);
				}
				pwdHidden = !pwdHidden;
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_regist_activity);
		activity = this;
		initViews();
		try {
			if (PermissionUtils.hasPermission(this,
					Manifest.permission.READ_PHONE_STATE) && PermissionUtils.hasPermission(this, Manifest.permission.READ_SMS) && PermissionUtils.hasPermission(this, "android.permission.READ_PHONE_NUMBERS")) {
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
		Intent intent = getIntent();
		// Read after initViews, since only the old-user-login click uses it.
		jumpToLogin = intent.getBooleanExtra("ifJump2LoginActivity", false);
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps pending ticks from touching the views of a destroyed screen.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back triggers exitActivity, and the key is still handed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.logEvent("page_view", -22L, 15, 0, "", "");
	}

	private void sendVerifyCode(String phone, String iCode) {
		new SendCodeThread(this, phone, iCode).start();
	}

	private void register(String phone, String iCode, String password) {
		// The order changes here: RegisterThread receives the phone, then the password, then the
		// code.
		new RegisterThread(this, phone, password, iCode).start();
	}

	final void updateNextButtonState() {
		// The raw text is tested, so input made only of spaces counts as filled here, though the
		// next button trims it and then reports it empty.
		if (TextUtils.isEmpty(phoneInput.getText().toString()) || TextUtils.isEmpty(codeInput.getText().toString()) || TextUtils.isEmpty(pwdInput.getText().toString())) {
			nextButton.setClickable(false);
			if (AppConstants.SDK_VERSION >= 11) {
				nextButton.setAlpha(0.3f);
			}
		} else {
			nextButton.setClickable(true);
			if (AppConstants.SDK_VERSION >= 11) {
				nextButton.setAlpha(1f);
			}
		}
	}

}
