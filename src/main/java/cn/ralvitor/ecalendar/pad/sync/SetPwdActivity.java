/*
 * Screen where the user enters a sync password. The layout is inflated, the views are wired in
 * initViews, and clicks are routed through onClick. A tap on OK trims the input and checks that it
 * is non-empty and passes ViewUtils.isValidPassword. It then hands the input to submitPwd, which
 * starts a SetPwdRequestThread bound to this activity. A separate label toggles the field between
 * masked and visible text, tracked by pwdVisible.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * 同步密码设置页面
 */
public class SetPwdActivity extends EFragmentActivity implements OnClickListener
{
    EditText pwdInput;
    SyncPrefs syncManager;
    AccountPrefs accountManager;
    LoadingView progressView;
    Button okButton;
    private TextView showPswText;

    /**
     * When true, the next tap on the show label reveals the text; it starts true, so the first tap
     * reveals it.
     */
    private boolean pwdVisible = true;

    private TextWatcher textWatcher = new PwdTextWatcher(this);
    Handler handler = new SetPwdHandler(this);

    private void initViews()
    {
        applyWindowStyle((ViewGroup) findViewById(R.id.rl_root));
        pwdInput = (EditText) findViewById(R.id.et_pws);
        pwdInput.addTextChangedListener(textWatcher);
        ViewUtils.initEditText(pwdInput);
        okButton = (Button) findViewById(R.id.btn_ok);
        // The OK button starts unclickable and dimmed to 0.3 alpha; setAlpha is only called on SDK
        // 11 and up, where View.setAlpha exists.
        okButton.setClickable(false);
        if (AppConfig.sdkVersion >= 11)
            okButton.setAlpha(0.3f);
        ETIconButtonTextView backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        progressView = (LoadingView) findViewById(R.id.ll_progress);
        // Setting a null listener still marks the loading overlay clickable, so it swallows
        // touches instead of passing them to the views beneath it.
        progressView.setOnClickListener(null);
        showPswText = (TextView) findViewById(R.id.text_show_psw);
        showPswText.setOnClickListener(this);
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.text_title), this);
    }

    @Override
    protected void onExit()
    {
        super.onExit();
        // The null check covers an exit before initViews has assigned the field.
        if (pwdInput != null) ViewUtils.hideSoftInput(pwdInput);
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.btn_ok:
			// Input is trimmed first, so a value of only spaces such as "  " becomes empty and
			// gets the canNotNull error rather than reaching the validity check.
			String pwd = pwdInput.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				pwdInput.setError(Html.fromHtml("<font color=\"#000000\">"
						+ getResources().getString(R.string.canNotNull) + "</font>"));
				pwdInput.requestFocus();
			} else if (!ViewUtils.isValidPassword(pwd)) {
				pwdInput.setError(Html.fromHtml("<font color=\"#000000\">"
						+ getResources().getString(R.string.wrongPwd) + "</font>"));
				pwdInput.requestFocus();
			} else {
				submitPwd(pwd);
			}
			break;
        case R.id.btn_back:
            exitActivity();
            break;
		case R.id.text_show_psw:
			if (pwdVisible) {
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Changing the input type resets the cursor, so it is moved to the end of the
                // trimmed text.
                pwdInput.setSelection(pwdInput.getText().toString().trim().length());
                showPswText.setTextColor(AppConfig.themeColor);
                showPswText.setText(R.string.hide_pwd);
            } else {
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdInput.setSelection(pwdInput.getText().toString().trim().length());
                showPswText.setTextColor(getResources().getColor(R.color.color_cccccc));
				showPswText.setText(R.string.show_pwd);
			}
			pwdVisible = !pwdVisible;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.activity_set_pwd);
		syncManager = SyncPrefs.getInstance(getApplicationContext());
		accountManager = AccountPrefs.getInstance(getApplicationContext());
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 提交密码
	 */
	public void submitPwd(String pwd) {
		new SetPwdRequestThread(this, pwd).start();

	}
}
