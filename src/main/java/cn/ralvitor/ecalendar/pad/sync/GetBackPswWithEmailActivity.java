/*
 * Lets a user start password recovery by typing a phone number or email address and pressing next,
 * which starts a PswEmailRequestThread with that input. The click handler sorts the trimmed input
 * three ways: empty input shows an inline error, a phone number goes in the phone slot, and
 * anything else goes in both the user and email slots. submitMode records which of these branches
 * ran. onCreate prefills the field from the launching intent only when that value is a phone
 * number or an accepted email, and only then makes the next button clickable. The handler and the
 * text watcher are created in the constructor, so they exist before initViews attaches the
 * watcher.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetBackPswWithEmailActivity extends EFragmentActivity implements OnClickListener {
	EditText phoneOrEmailEdit;
	Button nextButton;
	private TextWatcher textWatcher;

	Handler handler;
	LoadingView loadingView;

	/**
	 * Static, so all instances share it; onCreate points it at the newest instance.
	 */
	public static Activity currentActivity;

	String userName = "";
	String userEmail = "";
	/**
	 * 0 means empty input, 1 means a phone number and 2 means an email; the next-button click sets
	 * it before any request thread starts.
	 */
	int submitMode = 0;

	public GetBackPswWithEmailActivity(){
		textWatcher = new GetBackPswTextWatcher(this);
		handler = new EmailPswHandler(this);
	}
	/**
	 * 初始化布局控件
	 */
	private void initViews() {
		applyWindowStyle((ViewGroup) findViewById(R.id.linearLayout_root));
		phoneOrEmailEdit = (EditText) findViewById(R.id.editText_phone_email);
		phoneOrEmailEdit.addTextChangedListener(textWatcher);
		ViewUtils.initEditText(phoneOrEmailEdit);
		nextButton = (Button) findViewById(R.id.button1);
		ETIconButtonTextView backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.ll_progress);
		loadingView.setOnClickListener(null);
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.TextView01),this);
	}

	/**
	 * Reverses a shift-then-Base64 encoding. Every char code is lowered by 17 (for example 82
	 * becomes 65), the shifted text is Base64-decoded, and the bytes are turned back into a String
	 * with the platform default charset. Input that is not valid Base64 after the shift makes
	 * Base64.decode throw IllegalArgumentException.
	 */
	public static String decodeText(String encodedStr) {
		char[] char_array = encodedStr.toCharArray();
		int char_len = char_array.length;
		for (int i = 0; i < char_len; i++) {
			char_array[i] -= 17;
		}
		byte[] temp_bit_array = Base64.decode(
				new String(char_array), Base64.DEFAULT);
		return new String(temp_bit_array);
	}
	/**
	 * 验证邮箱地址只能为邮箱地址
	 */
	private boolean isValidEmail(String email) {
		String reg = "^[a-zA-Z0-9][a-zA-Z0-9._-]+@([a-zA-Z0-9-_]+\\.)+(com|gov|net|com\\.cn|edu\\.cn)$";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	@Override
	protected void onExit() {
		super.onExit();
		if(phoneOrEmailEdit != null) {
			ViewUtils.hideSoftInput(phoneOrEmailEdit);
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exitActivity();
			break;
		case R.id.button1:
			String emailOrPhone = phoneOrEmailEdit.getText().toString().trim();
			// Input that is empty after trimming gets an inline error and focus instead of a
			// request.
			if(TextUtils.isEmpty(emailOrPhone)){
				submitMode = 0;
				phoneOrEmailEdit.setError(Html.fromHtml("<font color=\"#000000\">"+getResources().getString(R.string.canNotNull)+"</font>"));
				phoneOrEmailEdit.requestFocus();
			} else if (ViewUtils.isPhoneNumber(emailOrPhone)) {
				submitMode = 1;
				startVerify("", "", emailOrPhone);
			} else {
				submitMode = 2;
				// Any input that is not a phone number is sent as both the user name and the
				// email; isValidEmail is not applied on this path.
				startVerify(emailOrPhone, emailOrPhone, "");
			}
		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_psw_email);
		currentActivity = this;
		initViews();
		// The extra key is spelled uesrName, and callers must use that same spelling.
		String intentUserName = getIntent().getStringExtra("uesrName");
		if (!TextUtils.isEmpty(intentUserName) && (ViewUtils.isPhoneNumber(intentUserName) || isValidEmail(intentUserName))) {
			phoneOrEmailEdit.setText(intentUserName);
			phoneOrEmailEdit.setSelection(intentUserName.length());
			nextButton.setClickable(true);
			// View.setAlpha exists only from API 11 on, so older devices keep full opacity and
			// rely on clickability alone.
			if (Build.VERSION.SDK_INT >= 11) {
				nextButton.setAlpha(1.0f);
			}
		} else {
			nextButton.setClickable(false);
			if (Build.VERSION.SDK_INT >= 11) {
				nextButton.setAlpha(0.3f);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.logEvent("page_view", -24L, 15, 0, "", "");
	}

	private void startVerify(String usr, String email, String phone) {
		new PswEmailRequestThread(this, usr, email, phone).start();
	}
}
