/*
 * Builds the account-and-password login form from view_ssy_login and reacts to its clicks; the
 * host adds getView() to a layout and supplies a LoginListener. Edits in both fields go to
 * LoginTextWatcher. updateLoginButton sets the button state and sends 4001 or 4002 through the
 * WeakHandler, so handlerMessage shows or hides the clear icon. The login click needs the privacy
 * flag agreed, which LoginPrivacyCheckListener sets from the checkbox, and non-empty trimmed
 * fields before onLogin is called. The SMS link either switches RegistAndLoginActivity's page or
 * posts LoginTypeEvent(0).
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.ecalendar.pad.sync.event.LoginTypeEvent;
import cn.ralvitor.padcalendar.R;

public class LoginView implements View.OnClickListener, MessageHandlerCallback {

  private Activity activity;
  private View rootView;
  private ImageView clearNameIcon;
  private TextView forgetPasswordView;
  private Button loginButton;
  private LinearLayout zoomLayout;
  private CheckBox privacyCheckBox;
  private TextView userAgreementView;
  private TextView userPolicyView;
  private EmailAutoCompleteTextView accountInput;
  private EditText passwordInput;
  private TextView smsLoginView;
  /**
   * Mirrors the privacy checkbox; the login click refuses to go on while it is false.
   */
  boolean agreed;
  /**
   * May stay null; each use checks it first.
   */
  LoginListener listener;

  /**
   * Messages sent here come back to handlerMessage through the MessageHandlerCallback interface.
   */
  private WeakHandler presenter = new WeakHandler(this);
  private TextWatcher textWatcher = new LoginTextWatcher(this);

  public LoginView(Activity activity, ViewGroup viewGroup) {
    this.activity = activity;
    // rootView has no initializer, so it is always null here and the layout is always inflated;
    // attachToRoot is false, so the caller must add getView() to a parent.
    if (rootView == null) {
      rootView =
              LayoutInflater.from(activity)
                      .inflate(R.layout.view_ssy_login, viewGroup, false);
    }
    initViews();
  }

  /**
   * The clear icon depends on the account alone, and the button on both fields after trimming.
   * Example: an account of "  " trims to "", so 4002 hides the icon and the button is disabled at
   * 0.3 alpha.
   */
  final void updateLoginButton() {
    String u = accountInput.getText().toString().trim();
    if (!TextUtils.isEmpty(u)) {
      presenter.sendEmptyMessage(4001);
    } else {
      presenter.sendEmptyMessage(4002);
    }
    if (TextUtils.isEmpty(u)
            || TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
      loginButton.setClickable(false);
      // setAlpha exists from API 11, hence the version check.
      if (AppConfig.sdkInt >= 11) {
        loginButton.setAlpha(0.3f);
      }
    } else {
      loginButton.setClickable(true);
      if (AppConfig.sdkInt >= 11) {
        loginButton.setAlpha(1f);
      }
    }
  }

  private void initViews() {
    accountInput = rootView.findViewById(R.id.autocompletetv_account);
    // Both inputs share one TextWatcher instance.
    accountInput.addTextChangedListener(textWatcher);
    accountInput.setupAdapter();
    accountInput.registerTextWatcher();
    clearNameIcon = rootView.findViewById(R.id.iv_clear_name);
    smsLoginView = rootView.findViewById(R.id.sms_login);
    smsLoginView.setOnClickListener(this);
    clearNameIcon.setOnClickListener(this);
    clearNameIcon.setVisibility(View.INVISIBLE);
    passwordInput = rootView.findViewById(R.id.edt_password);
    passwordInput.addTextChangedListener(textWatcher);
    forgetPasswordView = rootView.findViewById(R.id.text_forget_password);
    forgetPasswordView.setOnClickListener(this);
    loginButton = rootView.findViewById(R.id.btn_login);
    loginButton.setOnClickListener(this);
    // The button starts disabled and dimmed because both fields begin empty.
    loginButton.setClickable(false);
    zoomLayout = rootView.findViewById(R.id.ll_click_zoom);
    zoomLayout.setOnClickListener(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      loginButton.setAlpha(0.3f);
    }
    ViewUtils.setRoundBackground(loginButton, ViewUtils.dip2px(activity, 1.0f), AppConfig.themeColor,
            AppConfig.themeColorDark);
    privacyCheckBox = rootView.findViewById(R.id.login_privacy_checkbox);
    privacyCheckBox.setOnCheckedChangeListener(new LoginPrivacyCheckListener(this));
    // setChecked only notifies the listener when the state changes, so agreed is also reset
    // directly in case the box was already unchecked.
    privacyCheckBox.setChecked(false);
    agreed = false;
    userAgreementView = rootView.findViewById(R.id.login_user_agreement_txt);
    userAgreementView.setOnClickListener(this);
    userPolicyView = rootView.findViewById(R.id.login_user_policy_txt);
    userPolicyView.setOnClickListener(this);
  }

  public void clearErrors() {
    accountInput.setError(null, null);
    passwordInput.setError(null, null);
  }

  public void onPageShown() {
    // Puts the cursor after any existing account text.
    accountInput.setSelection(accountInput.getText().toString().length());
    StatisticsUtil.onEvent("page_view", -21, 15, 0, "", "");
  }

  public void hideKeyboard() {
    ViewUtils.hideSoftInput(accountInput);
    ViewUtils.hideSoftInput(passwordInput);
  }

  public void clearPassword() {
    passwordInput.setText("");
    passwordInput.requestFocus();
  }

  @Override
  public void handlerMessage(Message message) {
    switch (message.what) {
      case 4001:
        clearNameIcon.setVisibility(View.VISIBLE);
        break;
      case 4002:
        clearNameIcon.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_clear_name:
        accountInput.setText("");
        clearNameIcon.setVisibility(View.INVISIBLE);
        break;
      case R.id.text_forget_password:
        Intent forgetPasswordIntent = new Intent(activity, GetBackPswWithEmailActivity.class);
        // The extra key is spelled "uesrName"; the receiving activity must read exactly that key.
        forgetPasswordIntent.putExtra("uesrName", accountInput.getText().toString().trim());
        activity.startActivity(forgetPasswordIntent);
        break;
      case R.id.btn_login:
        hideKeyboard();
        // This check returns before the statistics call below, so refused clicks are not counted,
        // while clicks with empty fields are.
        if (!agreed) {
          ViewUtils.showToast((Context) activity, R.string.login_agree_tip);
          return;
        }
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
          // The error text is wrapped in a black font tag so it shows in black.
          accountInput.setError(Html.fromHtml(
                  "<font color=\"#000000\">" + activity.getResources().getString(R.string.canNotNull) + "</font>"));
          accountInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
          passwordInput.setError(Html.fromHtml(
                  "<font color=\"#000000\">" + activity.getResources().getString(R.string.canNotNull) + "</font>"));
          passwordInput.requestFocus();
        } else {
          ViewUtils.hideSoftInput(passwordInput);
          // Without a listener, a valid login click does nothing beyond hiding the keyboard.
          if (listener != null) {
            listener.onLogin(account, password);
          }
        }
        StatisticsUtil.onEvent("click", -102, 15, 0, "-2.1.2", "");
        break;
      case R.id.ll_click_zoom:
        // The wider layout toggles the box, and the change still goes through
        // LoginPrivacyCheckListener.
        if (privacyCheckBox.isChecked()) {
          privacyCheckBox.setChecked(false);
        } else {
          privacyCheckBox.setChecked(true);
        }
        break;
      case R.id.login_user_agreement_txt:
        Intent agreementIntent = new Intent(activity, UserProtocolActivity.class);
        activity.startActivity(agreementIntent);
        break;
      case R.id.login_user_policy_txt:
        WebViewActivity.start(activity, ViewUtils.getPrivacyUrl(activity));
        break;
      case R.id.sms_login:
        // Inside RegistAndLoginActivity the page is switched directly; any other host is told
        // through LoginTypeEvent(0) on org.greenrobot.eventbus.
        if (activity instanceof RegistAndLoginActivity) {
          ((RegistAndLoginActivity) activity).showLoginPage();
        } else {
          org.greenrobot.eventbus.EventBus.getDefault().post(new LoginTypeEvent(0));
        }
        break;
    }
  }

  public View getView() {
    return rootView;
  }

  public void setAccount(String account, boolean focus) {
    // A null or empty account leaves the field and icon untouched; focus only decides whether the
    // soft keyboard is shown for the password field.
    if (!TextUtils.isEmpty(account)) {
      accountInput.setText(account);
      clearNameIcon.setVisibility(View.VISIBLE);
      if (focus) {
        ViewUtils.showSoftInput(passwordInput);
      }
    }
  }

  public void setPrivacyChecked(boolean isChecked) {
    // When the state changes, setChecked goes through LoginPrivacyCheckListener, which updates
    // agreed and notifies the listener.
    if (privacyCheckBox != null) {
      privacyCheckBox.setChecked(isChecked);
    }
  }

  public void setListener(LoginListener loginStateListener) {
    listener = loginStateListener;
  }

  public String getAccount() {
    // Removes every space and every "+86", not only a leading one. Example: " +86 138 0013 8000 "
    // becomes "13800138000", which is returned only if ViewUtils.isPhoneNumber accepts it, else
    // "".
    String account = accountInput.getText().toString().trim()
            .replaceAll(" ", "").replaceAll("\\+86", "");
    return ViewUtils.isPhoneNumber(account) ? account : "";
  }

  public interface LoginListener {
    void onLogin(String account, String password);
    void onPrivacyChanged(boolean checked);
  }
}
