/*
 * Lets the user finish phone-based password recovery by entering a verification code and a new
 * password for the phone number passed in the intent. onCreate starts a 60-second countdown at
 * once, which keeps the resend control disabled while it ticks. When the countdown finishes,
 * resend is re-enabled and the next button becomes clickable. Pressing next first checks that the
 * code and password are non-empty and that ViewUtils.isValidPassword accepts the password, then
 * starts PhoneCodeVerifyThread with the phone and code; resend starts PhoneCodeRequestThread
 * instead. Results go to GetBackPswWithPhoneHandler, which is built in the constructor, and
 * resetPassword exposes the ResetPasswordByPhoneThread step.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class GetBackPswWithPhoneActivity extends EFragmentActivity implements OnClickListener{
	EditText identifyCodeEdit;
	EditText passwordEdit;
	TextView identifyButton;
	Button nextButton;

	LoadingView loadingView;
	private TextView showPasswordButton;

	private TextWatcher textWatcher;
	IdentifyCountDownTimer countDownTimer;
	Activity currentActivity;

	Handler handler;
	String phone = "";
	public GetBackPswWithPhoneActivity(){
		textWatcher = new PhonePswTextWatcher(this);
		handler = new GetBackPswWithPhoneHandler(this);
	}
	private boolean passwordVisible = false;

	private void initViews() {
		applyWindowStyle((ViewGroup) findViewById(R.id.linearLayout_root));
		identifyCodeEdit = (EditText) findViewById(R.id.et_identify_code);
		identifyCodeEdit.addTextChangedListener(textWatcher);
		identifyButton=(TextView) findViewById(R.id.btn_identify);
		nextButton = (Button) findViewById(R.id.btn_next);
		passwordEdit = (EditText) findViewById(R.id.et_pws);
		passwordEdit.addTextChangedListener(textWatcher);
		ETIconButtonTextView backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		identifyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Next starts unclickable and dimmed to 0.3 alpha; the alpha only applies on API 11 and
		// later, where View.setAlpha exists.
		nextButton.setClickable(false);

		if (Build.VERSION.SDK_INT >= 11) {
			nextButton.setAlpha(0.3f);
		}

		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		loadingView.setOnClickListener(null);

		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.TextView01),this);

		showPasswordButton = (TextView)findViewById(R.id.btn_show_password);
		showPasswordButton.setOnClickListener(this);
	}
	@Override
	protected void onExit() {
		super.onExit();
		if(identifyCodeEdit != null){
			ViewUtils.hideSoftInput(identifyCodeEdit);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exitActivity();
			break;
		case R.id.btn_identify:
			// Resend acts only when the intent's phone passes ViewUtils.isPhoneNumber; otherwise
			// the click does nothing. The control is made unclickable and relabelled before the
			// thread starts, so repeated taps cannot start several requests.
			if (ViewUtils.isPhoneNumber(phone)) {
				identifyButton.setClickable(false);
				identifyButton.setText(R.string.identify_ing);
				requestIdentifyCode("", "", phone);
			}
			break;
		case R.id.btn_next:
			String yanzhengma = identifyCodeEdit.getText().toString().trim();
			// The code is checked before the password and an empty code returns early, so only one
			// field shows an error at a time.
			if (TextUtils.isEmpty(yanzhengma)) {
				identifyCodeEdit.setError(ViewUtils.getErrorText(this, R.string.canNotNull));
				identifyCodeEdit.requestFocus();
				return;
			}
			String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				passwordEdit.setError(ViewUtils.getErrorText(this, R.string.not_null));
				passwordEdit.requestFocus();
			} else {
				// Verification starts only for a non-empty password that ViewUtils.isValidPassword
				// accepts; the password itself is not handed to PhoneCodeVerifyThread.
				if (ViewUtils.isValidPassword(password)) {
					verifyIdentifyCode(phone, yanzhengma);
				} else {
					passwordEdit.setError(ViewUtils.getErrorText(this, R.string.wrongPwd));
					passwordEdit.requestFocus();
				}
			}
			break;
		case R.id.btn_show_password:
			passwordVisible = !passwordVisible;
			if (passwordVisible) {
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPasswordButton.setText(R.string.hide_pwd);
			} else {
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPasswordButton.setText(R.string.show_pwd);
			}
			// Changing the input type can move the cursor, so focus is restored and the cursor is
			// put back at the end of the text.
			passwordEdit.requestFocus();
			passwordEdit.setSelection(passwordEdit.getText().length());
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_psw_phone);
		currentActivity = this;
		// The launching intent must carry an extras bundle, since getExtras() returns null when
		// there is none.
		phone = this.getIntent().getExtras().getString("phone");
		initViews();
		// 60 000 ms in total with a tick every 1 000 ms gives about 60 onTick calls before
		// onFinish; starting it here locks resend as soon as the screen opens.
		countDownTimer = new IdentifyCountDownTimer(60 * 1000, 1000);
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching this activity's views after it is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.logEvent("page_view", -25L, 15, 0, "", "");
	}

	private void verifyIdentifyCode(String phone, String yanZhengCode) {
		new PhoneCodeVerifyThread(this, phone, yanZhengCode).start();
	}

	private void requestIdentifyCode(String usr, String email, String phone) {
		new PhoneCodeRequestThread(this, usr, email, phone).start();
	}

	/**
	 * Runs the reset request on its own thread with the given user name, code and new password.
	 */
	public void resetPassword(String userName, String yanzhengma, String new_psw) {
		new ResetPasswordByPhoneThread(this, userName, yanzhengma, new_psw).start();
	}
	/**
	 * Inner class, so its callbacks can reach the enclosing activity's buttons. CountDownTimer
	 * calls back on the looper of the thread that created it, which is the UI thread in onCreate.
	 */
	class IdentifyCountDownTimer extends CountDownTimer {

		public IdentifyCountDownTimer(long millisInFuture,
									  long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown finishes, resend is re-enabled with its "again" label and next
			// becomes clickable.
			identifyButton.setText(R.string.identify_again);
			identifyButton.setClickable(true);
			identifyButton.setEnabled(true);
			nextButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			identifyButton.setClickable(false);
			identifyButton.setEnabled(false);
			// Integer division drops the fraction, so 59 400 ms shows 59 followed by the
			// re_jihuoma text.
			identifyButton.setText(millisUntilFinished / 1000
					+ getString(R.string.re_jihuoma));
		}
	}

}
