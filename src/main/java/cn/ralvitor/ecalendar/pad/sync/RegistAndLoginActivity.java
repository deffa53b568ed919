/*
 * Hosts the login screen: a two-page pager with a code login page at index 0 and a password page
 * at index 1, a row of six third-party login slots, and a one-key entry. Taps and page listeners
 * start worker threads or OAuth activities. Results return through onActivityResult, EventBus
 * onEvent methods and UiHandler messages, which handlerMessage dispatches; for messages 1004 and
 * 1005 it reads the shared loginResult field. Successful outcomes go through onLoginSuccess and
 * report RESULT_OK. Back and the back button go through exitActivity, whose onExit broadcasts a
 * cancel when mch_id and appid were supplied.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.bean.AccountBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.NewScrollableViewPager;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountLogin;
import cn.ralvitor.ecalendar.pad.sync.account.OauthManagerActivity;
import cn.ralvitor.ecalendar.pad.sync.account.ThirdPartyLoginManager;
import cn.ralvitor.ecalendar.pad.sync.account.XiaomiTokenActivity;
import cn.ralvitor.ecalendar.pad.sync.event.LoginSuccessEvent;
import cn.ralvitor.ecalendar.pad.sync.event.RegistSuccessEvent;
import cn.ralvitor.ecalendar.pad.sync.event.WeixinAuthEvent;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.padcalendar.R;
import cn.ralvitor.padcalendar.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * Screen that receives UiHandler messages through the ActivityCallback handlerMessage method and
 * handles clicks for every control it wires up itself.
 */
public class RegistAndLoginActivity extends EFragmentActivity implements View.OnClickListener, ActivityCallback {
    Activity activity;
    /**
     * Result of the latest account or third-party login; handlerMessage treats null as a network
     * failure in both the 1004 and 1005 cases.
     */
    AccountBean loginResult;
    NewScrollableViewPager viewPager;
    PhoneLoginView phoneLoginPage;
    LoginView accountLoginPage;

    /**
     * Set together with token from CalendarSyncManager when a WeChat auth event arrives, and
     * forwarded to BindPhoneActivity when a third-party status contains "1401".
     */
    private String openId;
    private String token;
    /**
     * onActivityResult treats any result for this request code as a finished login, whatever the
     * resultCode is.
     */
    private final int bindPhoneRequestCode = 10;
    private LoadingView loadingView;
    private ETIconButtonTextView backButton;
    private TextView finishRegisterView;
    private TextView synTipView;
    /**
     * Six click slots, parallel by index with loginIcons, loginIconOrder and loginIconResIds; slot
     * 5 is shown only on the "xiaomi" channel.
     */
    LinearLayout[] loginLayouts = new LinearLayout[6];
    private ImageView[] loginIcons = new ImageView[6];
    ThirdPartyLoginManager accountManager = null;
    private String mchId;
    private String appId;
    private boolean isFromSignNotice = false;
    /**
     * Count read from CalendarDatabase at creation and passed to showSyncCount each time a login
     * page is first built.
     */
    private int syncState = 0;
    /**
     * 0 or 1 from the "direct_type" extra simulates a tap on slot 0 or 1 during initViews and
     * marks the login as forced; -1 means neither.
     */
    private int directType = -1;
    UiHandler handler = new UiHandler(this);
    private View loginOtherWayView;
    private LinearLayout moreLoginLayout;
    /**
     * When true after initViews, the last-login check is skipped.
     */
    private boolean isForcedLogin = false;
    private LinearLayout oneKeyLayout;

    private int loginFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_and_login_activity);
        activity = this;
        EventBus.getDefault().register(this);
        readIntentExtras();
        initViews();
        String toastStr = getIntent().getStringExtra("toast");
        if (!TextUtils.isEmpty(toastStr)) {
            ViewUtils.showToast(this, toastStr);
        }
    }

    /**
     * Must run before initViews, which reads directType, isForcedLogin and syncState. It also
     * creates the ThirdPartyLoginManager that onActivityResult later queries for tokens.
     */
    private void readIntentExtras() {
        accountManager = new ThirdPartyLoginManager(this);
        isFromSignNotice = getIntent().getBooleanExtra("isFromSignNotice", false);
        mchId = getIntent().getStringExtra("mch_id");
        appId = getIntent().getStringExtra("appid");
        directType = getIntent().getIntExtra("direct_type", -1);
        syncState = CalendarDatabase.getInstance(this).getSyncCount();
        isForcedLogin = getIntent().getBooleanExtra("isForcedLogin", false);
        loginFrom = getIntent().getIntExtra("login_from", 0);
    }

    /**
     * Maps a slot index to the type code used as both the oauthType extra and the request code.
     * Example: off the "xiaomi" channel, slot 2 holds 1, so its result returns as request code 1
     * and takes the Sina token branch in onActivityResult.
     */
    int[] loginIconOrder;
    private int[] loginIconResIds;

    /**
     * Order matters: the adapter must be set before showRegisterPage selects a page. The slot
     * arrays must be filled before the directType handling calls onClick on them.
     */
    private void initViews() {
        setupRootView((ViewGroup) findViewById(R.id.rl_root));
        pageTitles = new String[] {getString(R.string.login_with_identify), getString(R.string.login_with_psw)};
        viewPager = (NewScrollableViewPager) findViewById(R.id.viewpager);
        // With swiping disabled, the page changes only through showLoginPage and showRegisterPage.
        viewPager.setScrollable(false);
        viewPager.setAdapter(new LoginPagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
        LinearLayout.LayoutParams lpPager = (android.widget.LinearLayout.LayoutParams) viewPager.getLayoutParams();
        lpPager.height = ViewUtils.dip2px(this, 280.0F);
        // Selects index 1, so the password page is what first appears.
        showRegisterPage();
        loadingView = (LoadingView) findViewById(R.id.ll_progress);
        loadingView.setOnClickListener(null);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        synTipView = (TextView) findViewById(R.id.tv_login_2syn);
        synTipView.setVisibility(View.GONE);

        oneKeyLayout = (LinearLayout) findViewById(R.id.one_key_layout);
        oneKeyLayout.setOnClickListener(this);
        // The one-key entry appears only when CalendarCardCache reports that sync is allowed.
        oneKeyLayout.setVisibility(CalendarCardCache.getInstance().isSyncAllowed() ? View.VISIBLE : View.GONE);

        loginLayouts[0] = (LinearLayout) findViewById(R.id.login_0);
        loginLayouts[1] = (LinearLayout) findViewById(R.id.login_1);
        loginLayouts[2] = (LinearLayout) findViewById(R.id.login_2);
        loginLayouts[3] = (LinearLayout) findViewById(R.id.login_3);
        loginLayouts[4] = (LinearLayout) findViewById(R.id.login_4);
        loginLayouts[5] = (LinearLayout) findViewById(R.id.login_5);

        loginIcons[0] = (ImageView) findViewById(R.id.iv_login_0);
        loginIcons[1] = (ImageView) findViewById(R.id.iv_login_1);
        loginIcons[2] = (ImageView) findViewById(R.id.iv_login_2);
        loginIcons[3] = (ImageView) findViewById(R.id.iv_login_3);
        loginIcons[4] = (ImageView) findViewById(R.id.iv_login_4);
        loginIcons[5] = (ImageView) findViewById(R.id.iv_login_5);
        // On the "xiaomi" channel, value 6 sits in visible slot 2 and a tap there goes to
        // loginXiaomi. Elsewhere, 6 moves to hidden slot 5 and slot 2 carries 1.
        if (DeviceUtils.getChannel(this).equals("xiaomi")) {
            loginLayouts[5].setVisibility(View.VISIBLE);
            loginIconOrder = new int[] {5, 2, 6, 1, 3, 4};
            loginIconResIds = new int[] {R.drawable.login_icon_wechat, R.drawable.ic_qq_big, R.drawable.ic_mi_big,
                    R.drawable.ic_weibo_big, R.drawable.ic_renren_big, R.drawable.ic_baidu_big};

        } else {
            loginLayouts[5].setVisibility(View.GONE);
            loginIconOrder = new int[] {5, 2, 1, 3, 4, 6};
            loginIconResIds = new int[] {R.drawable.login_icon_wechat, R.drawable.ic_qq_big, R.drawable.ic_weibo_big,
                    R.drawable.ic_renren_big, R.drawable.ic_baidu_big, R.drawable.ic_mi_big};
        }
        // Every slot gets the listener, but onClick ignores slots that are not visible.
        for (int loginNum = 0; loginNum < loginLayouts.length; loginNum++) {
            loginLayouts[loginNum].setOnClickListener(this);
            loginIcons[loginNum].setImageResource(loginIconResIds[loginNum]);
        }

        loginOtherWayView = findViewById(R.id.login_other_way);
        moreLoginLayout = (LinearLayout) findViewById(R.id.ll_more);
        loginOtherWayView.setOnClickListener(this);
        finishRegisterView = (TextView) findViewById(R.id.text_finishRegister);
        finishRegisterView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);

        // These calls go through the same agreedToTerms checks as a real tap.
        if (directType == 0) {
            onClick(loginLayouts[0]);
            isForcedLogin = true;
        } else if (directType == 1) {
            onClick(loginLayouts[1]);
            isForcedLogin = true;
        }

        if (!isForcedLogin) {
            checkLastLogin();
        }
    }

    /**
     * The last-login prompt itself is shown by handlerMessage under message 1009.
     */
    private void checkLastLogin() {
        new CheckLastLoginTask(this).start();
    }

    /**
     * When the screen was opened from a sign notice, user info settings are opened before this
     * screen closes.
     */
    private void onLoginSuccess() {
        // setResult must come before finish so the caller receives RESULT_OK. finish, not
        // exitActivity: onExit would report a cancelled login.
        AccountLogin.onLoginFinished(this, mchId, appId);
        if (isFromSignNotice) {
            startActivity(new Intent(this, UserInfoSettingsActivity.class));
        }
        setResult(Activity.RESULT_OK);

        finish();
    }

    /**
     * INVISIBLE rather than GONE keeps the loading view's layout space, so the layout does not
     * jump.
     */
    private void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    // 用上次登录的账号或本机号码预填登录框
    private void autoFillPhoneNumber() {
        // The six listed session-key values are treated as no saved account.
        String account = SyncPrefs.getInstance(activity).getSessionKey();
        if (account.equals("1001") || account.equals("1002") || account.equals("1003") || account.equals("1004")
                || account.equals("1005") || account.equals("1006")) {
            account = "";
        }
        if (!TextUtils.isEmpty(account)) {
            // Strips spaces and a "+86" prefix, e.g. "+86 123 4567 8901" becomes "12345678901". A
            // phone-shaped value fills both pages; any other value fills only the password page.
            account = account.trim().replaceAll(" ", "").replaceAll("\\+86", "");
            if (ViewUtils.isPhoneNumber(account)) {
                if (phoneLoginPage != null) {
                    phoneLoginPage.setPhone(account);
                }
                if (accountLoginPage != null) {
                    accountLoginPage.setAccount(account, false);
                }
            } else {
                if (accountLoginPage != null) {
                    accountLoginPage.setAccount(account, false);
                }
            }
        }
        // The device line number is used only when no saved account applied. It needs all three
        // permissions, and any exception here is printed and ignored so the screen still opens.
        if (TextUtils.isEmpty(account)) {
            try {
                if (PermissionUtils.hasPermission(this, "android.permission.READ_PHONE_STATE")
                        && PermissionUtils.hasPermission(this, "android.permission.READ_SMS")
                        && PermissionUtils.hasPermission(this, "android.permission.READ_PHONE_NUMBERS")) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        String line1Number = telephonyManager.getLine1Number();
                        if (!TextUtils.isEmpty(line1Number) && phoneLoginPage != null) {
                            phoneLoginPage.setPhone(line1Number);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a network, only a toast is shown and no thread starts.
     */
    final void loginWithAccount(String account, String passwd) {
        if (!ViewUtils.isNetworkAvailable(this)) {
            ViewUtils.showToast(this, R.string.connectServerFailed);
            return;
        }
        new RegistLoginThread(this, account, passwd).start();
    }

    /**
     * loginType 1 to 6 picks the provider text for the title; any other value uses a generic text.
     * Confirming hands the type and account to LastLoginConfirmListener. Cancel only closes the
     * dialog.
     */
    private void showLastLoginDialog(int loginType, String account) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.last_login));
        switch (loginType) {
            case 1:
                builder.append(getResources().getString(R.string.login_activity_3));
                break;
            case 2:
                builder.append(getResources().getString(R.string.login_activity_2));
                break;
            case 3:
                builder.append(getResources().getString(R.string.login_activity_1));
                break;
            case 4:
                builder.append(getResources().getString(R.string.login_activity_0));
                break;
            case 5:
                builder.append(getResources().getString(R.string.login_activity_14));
                break;
            case 6:
                builder.append(getResources().getString(R.string.login_activity_15));
                break;
            default:
                builder.append(getResources().getString(R.string.login_activity_11));
                break;
        }
        dialog.setTitleText(builder.append(getResources().getString(R.string.enter_account)).toString());
        dialog.setMessageText(account);
        dialog.setNegativeButton(getResources().getString(R.string.last_login_btn_cancel),
                null);
        dialog.setPositiveButton(getResources().getString(R.string.last_login_btn_ok),
                new LastLoginConfirmListener(this, loginType, account));
        // Showing a dialog on a finishing activity would attach it to a window that is going away,
        // so it is skipped.
        if (!isFinishing()) {
            dialog.show();
        }
        if (phoneLoginPage != null) {
            phoneLoginPage.hideKeyboard();
        }
    }

    /**
     * Builds each page once and caches it in phoneLoginPage or accountLoginPage, so later calls
     * reuse the same view. The listeners and prefill are therefore attached only on first
     * creation.
     */
    class LoginPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) { // 验证码登录
                if (phoneLoginPage == null) {
                    phoneLoginPage = new PhoneLoginView(activity, container);
                    phoneLoginPage.setListener(phoneLoginListener);
                    showSyncCount(syncState);
                }
                view = phoneLoginPage.getView();
            } else { // 密码登录
                if (accountLoginPage == null) {
                    accountLoginPage = new LoginView(activity, container);
                    accountLoginPage.setListener(accountLoginListener);
                    showSyncCount(syncState);
                    // Message 4003 runs the one-time prefill only after the password page exists,
                    // because autoFillPhoneNumber fills pages that are not null.
                    handler.sendEmptyMessage(4003);
                }
                view = accountLoginPage.getView();
            }
            // Adding a cached view can fail, for example when it already has a parent. The
            // fallback clears the container and adds the view again.
            try {
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
                container.removeAllViews();
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getCount() {
            // Fixed at two pages: index 0 is code login and index 1 is password login.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The channel type picks the app id; case 2 and unknown types keep the default. pendingCount
     * is set to 2 so that onEvent(WeixinAuthEvent) acts only on an auth this screen started. The
     * state comes from WXEntryActivity.newAuthState.
     */
    public void loginWeChat() {
        String appId = "wx_app_id_placeholder";
        int channelNum = ViewUtils.getChannelType(this);
        switch (channelNum) {
            case 1:
                appId = "wx_app_id_placeholder_1";
                break;
            case 2:
                break;
            case 3:
                appId = "wx_app_id_placeholder_3";
                break;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        if (wxApi.isWXAppInstalled()) {
            ApplicationManager.pendingCount = 2;
            wxApi.registerApp(appId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WXEntryActivity.newAuthState();
            wxApi.sendReq(req);
        } else {
            ViewUtils.showToast(this, R.string.WXNotInstalled);
        }
    }

    /**
     * Logs a view event for each visible slot from pos onward. While the extra row is collapsed,
     * it stops at the first visible slot at index 1 or above. Example: onResume passes 0 with the
     * row collapsed, so slot 0 (value 5) logs -201 and the loop returns at slot 1.
     */
    private void reportLoginViewStats(int pos) {
        for (int i = pos; i < loginLayouts.length; i++) {
            if (loginLayouts[i].getVisibility() == View.VISIBLE) {
                if (moreLoginLayout.getVisibility() == View.GONE && i >= 1) {
                    return;
                }
                if (loginIconOrder[i] == 4) {
                    StatisticsUtils.addEvent("view", -205L, 15, 0, "-2.2.5", "");
                } else if (loginIconOrder[i] == 3) {
                    StatisticsUtils.addEvent("view", -204L, 15, 0, "-2.2.4", "");
                } else if (loginIconOrder[i] == 1) {
                    StatisticsUtils.addEvent("view", -203L, 15, 0, "-2.2.3", "");
                } else if (loginIconOrder[i] == 6) {
                    StatisticsUtils.addEvent("view", -206L, 15, 0, "-2.2.6", "");
                } else if (loginIconOrder[i] == 2) {
                    StatisticsUtils.addEvent("view", -202L, 15, 0, "-2.2.2", "");
                } else if (loginIconOrder[i] == 5) {
                    StatisticsUtils.addEvent("view", -201L, 15, 0, "-2.2.1", "");
                }
            }
        }
    }

    public void showRegisterPage() {
        viewPager.setCurrentItem(1, false);

    }

    public void showLoginPage() {
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Dispatches UiHandler messages on the UI thread. 1003 shows the loading view with an optional
     * "text" bundle entry, 1002 hides it, and 1004 and 1005 read loginResult for account and
     * third-party outcomes.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1009: // 上次登录方式提示
                showLastLoginDialog(msg.arg1, (String) msg.obj);
                break;
            case 4003:
                // messageHandled makes the prefill run at most once, even if 4003 is posted again.
                if (!messageHandled) {
                    autoFillPhoneNumber();
                    if (viewPager.getCurrentItem() == 0) {
                        if (phoneLoginPage != null) {
                            phoneLoginPage.moveCursorToEnd();
                        }

                    } else {
                        if (accountLoginPage != null) {
                            accountLoginPage.onPageShown();
                        }
                    }

                    messageHandled = true;
                }
                break;
            case 1003:
                loadingView.setVisibility(View.VISIBLE);
                String text = msg.getData().getString("text");
                if (!TextUtils.isEmpty(text)) {
                    loadingView.setText(text);
                }
                break;
            case 1002:
                hideLoading();
                break;
            case 1004: // 账号登录结果
                hideLoading();
                if (loginResult != null) {
                    // An empty status is reported as a server connection failure before any status
                    // comparison.
                    if (TextUtils.isEmpty(loginResult.status)) {
                        ViewUtils.showToast(activity, R.string.connectServerFailed);
                        break;
                    }
                    // The "login" bundle int tells which page sent the request: 4001 refocuses the
                    // code field and 4002 clears the password. Status "1005" with any other reason
                    // shows nothing.
                    int reason = msg.getData().getInt("login");
                    if (loginResult.status.equals("1000")) {
                        onLoginSuccess();
                    } else {
                        if (loginResult.status.equals("1002")) {
                            ViewUtils.showToast(activity, R.string.errorPhoneNum);
                            phoneLoginPage.focusPhone();
                        } else if (loginResult.status.equals("1005")) {
                            if (reason == 4001) {
                                ViewUtils.showToast(activity, R.string.errorYanzma);
                                phoneLoginPage.focusCode();
                            } else if (reason == 4002) {
                                ViewUtils.showToast(activity, R.string.login_userName_or_pwd_err);
                                accountLoginPage.clearPassword();
                            }
                        } else {
                            ViewUtils.showToast(activity, loginResult.message);
                        }
                    }
                } else {
                    ViewUtils.showToast(this, R.string.netException);
                }
                break;
            case 1005: // 第三方登录结果
                hideLoading();
                if (loginResult != null) {
                    // A bindStatus of "0" sends the user to bind a phone before the status is
                    // checked. The bind result then ends the login through bindPhoneRequestCode.
                    if (loginResult.bindStatus.equals("0")) {
                        Intent intent = new Intent(this, BindPhoneActivity.class);
                        intent.putExtra("fromBind", true);
                        intent.putExtra("NeedShowJump", true);
                        startActivityForResult(intent, bindPhoneRequestCode);
                        break;
                    }
                    if (loginResult.status.equals("1000")) {
                        onLoginSuccess();
                    } else {
                        // Status "1013" only shows the server message. A status containing "1401"
                        // opens phone binding with the stored token and openId.
                        if (String.valueOf(1013).equals(loginResult.status)) {
                            ViewUtils.showToast(this, loginResult.message);
                        } else if (loginResult.status.contains("1401")) {
                            Intent intent = new Intent(this, BindPhoneActivity.class);
                            intent.putExtra("fromQAuth", true);
                            intent.putExtra("token", token);
                            intent.putExtra("openId", openId);
                            startActivityForResult(intent, bindPhoneRequestCode);
                        } else {
                            ViewUtils.showToast(activity, loginResult.message);
                        }
                    }
                } else {
                    ViewUtils.showToast(this, R.string.netException);
                }
                break;
        }
    }

    /**
     * The type values used here are 1, 2 and 5, from the Sina, QQ and WeChat paths.
     */
    final void loginWithThirdParty(int type, String token, String open_id, Context context) {
        if (!ViewUtils.isNetworkAvailable(this)) {
            ViewUtils.showToast(this, R.string.checknet);
            return;
        }
        new AccountLoginThread(this, type, open_id, token, context).start();
    }

    /**
     * Starts the token request here and hands the future to XiaomiLoginTask on a cached thread
     * pool, so waiting for it stays off the main thread.
     */
    final void loginXiaomi() {
        XiaomiOAuthorize xiaomiOAuth = new XiaomiOAuthorize().setAppId(0L)
                .setRedirectUrl("http://client.app.example/oauth/xiaomi_callback").setKeepCookies(false)
                .setNoMiui(false).setSkipConfirm(false)
                .setCustomizedAuthorizeActivityClass(XiaomiTokenActivity.class);
        XiaomiOAuthFuture future = xiaomiOAuth.startGetAccessToken(this);
        Executors.newCachedThreadPool().execute(new XiaomiLoginTask(this, future));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == bindPhoneRequestCode) {
            onLoginSuccess();
            return;
        }
        // Any cancelled result (resultCode 0) hides the loading view.
        if (resultCode == 0) {
            handler.sendEmptyMessage(1002);
        }
        // Request codes 1 to 4 are the loginIconOrder values that onClick passed to
        // OauthManagerActivity. Codes 3 and 4 start RenDataLoader and BaiduDataLoader rather than
        // calling loginWithThirdParty directly.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                HashMap<String, String> result = accountManager
                        .getTokens(ThirdPartyLoginManager.SINA_TOKEN_KEY);
                if (result != null)
                    loginWithThirdParty(1, result.get("Sina_access_token"),
                            result.get("Sina_uid"), this);
            } else if (requestCode == 2) {
                QqAuth qqLogin = QqAuth.getInstance(getApplicationContext());
                if (qqLogin != null)
                    loginWithThirdParty(2, qqLogin.getAccessToken(), qqLogin.getOpenId(),
                            this);
            } else if (requestCode == 3) {
                new RenDataLoader(this).start();
            } else if (requestCode == 4) {
                new BaiduDataLoader(this).start();
            } else if (requestCode == 1005) {
                onLoginSuccess();
            }
        }
    }

    /**
     * Guard for the one-time prefill under message 4003.
     */
    private boolean messageHandled = false;

    /**
     * Slot 0 always starts WeChat, whatever its loginIconOrder value. The one-key entry needs no
     * consent. Other slots act only when visible and agreedToTerms is set, and the loop starts at
     * 1 because slot 0 is handled above.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            if (phoneLoginPage != null) {
                phoneLoginPage.hideKeyboard();
            }
            if (accountLoginPage != null) {
                accountLoginPage.hideKeyboard();
            }
            exitActivity();
        } else if (view == finishRegisterView) {
            startActivity(new Intent(this, PhoneRegistActivity.class));
            StatisticsUtils.addEvent("click", -104L, 15, 0, "-2.1.4", "");
        } else if (view == loginOtherWayView) {
            // Expanding the extra row then logs view events for slots from index 1 onward.
            loginOtherWayView.setVisibility(View.INVISIBLE);
            moreLoginLayout.setVisibility(View.VISIBLE);
            reportLoginViewStats(1);
        } else {
            if (view == loginLayouts[0]) {
                if (agreedToTerms) {
                    loginWeChat();

                    StatisticsUtils.addEvent("click", -201L, 15, 0, "-2.2.1", "");
                } else {
                    ViewUtils.showToast(this, R.string.login_agree_tip);
                }
            } else if (view == oneKeyLayout) {
                StatisticsUtils.addEvent("click", -208L, 15, 0, "", "");
                Intent intent = new Intent(RegistAndLoginActivity.this, LoginTransActivity.class);
                intent.putExtra("isFromLogin", true);
                startActivity(intent);
                // The one-key flow closes this screen one second after starting
                // LoginTransActivity, through FinishActivityTask.
                handler.postDelayed(new FinishActivityTask(this), 1000);
            } else if (view.getVisibility() == View.VISIBLE) {
                if (agreedToTerms) {
                    for (int loginNum = 1; loginNum < loginLayouts.length; loginNum++) {
                        if (view == loginLayouts[loginNum]) {
                            // Only slot 2 on the "xiaomi" channel bypasses OauthManagerActivity.
                            // Example: off that channel, slot 1 maps to 2 and its result comes
                            // back as request code 2, the QQ branch.
                            if (loginNum == 2 && DeviceUtils.getChannel(getApplicationContext()).equals("xiaomi")) {
                                loginXiaomi();
                            } else {
                                Intent intent = new Intent(RegistAndLoginActivity.this, OauthManagerActivity.class);
                                intent.putExtra("oauthType", loginIconOrder[loginNum]);
                                startActivityForResult(intent, loginIconOrder[loginNum]);
                            }
                            if (loginIconOrder[loginNum] == 4) {
                                StatisticsUtils.addEvent("click", -205L, 15, 0, "-2.2.5", "");
                            } else if (loginIconOrder[loginNum] == 3) {
                                StatisticsUtils.addEvent("click", -204L, 15, 0, "-2.2.4", "");
                            } else if (loginIconOrder[loginNum] == 1) {
                                StatisticsUtils.addEvent("click", -203L, 15, 0, "-2.2.3", "");
                            } else if (loginIconOrder[loginNum] == 6) {
                                StatisticsUtils.addEvent("click", -206L, 15, 0, "-2.2.6", "");
                            } else if (loginIconOrder[loginNum] == 2) {
                                StatisticsUtils.addEvent("click", -202L, 15, 0, "-2.2.2", "");
                            }
                        }
                    }
                } else {
                    ViewUtils.showToast(this, R.string.login_agree_tip);
                }
            }
        }
    }

    /**
     * Unregistering and clearing the handler stop events and queued messages such as 4003 or the
     * delayed finish from reaching a destroyed screen. The SMS countdown is cancelled as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (phoneLoginPage != null && phoneLoginPage.identifyCountDown != null) {
            phoneLoginPage.identifyCountDown.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs view events each time the screen returns to the foreground.
        reportLoginViewStats(0);

        if (viewPager.getCurrentItem() == 0) {
            if (phoneLoginPage != null) {
                phoneLoginPage.moveCursorToEnd();
            }
        } else {
            if (accountLoginPage != null) {
                accountLoginPage.onPageShown();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through exitActivity() instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A count of 0 or less hides the tip. For example, 3 shows login_to_syn formatted with 3.
     */
    public void showSyncCount(int count) {
        if (count <= 0) {
            synTipView.setVisibility(View.GONE);
        } else {
            synTipView.setVisibility(View.VISIBLE);
            synTipView.setText(getString(R.string.login_to_syn, count));
        }
    }

    /**
     * EventBus calls these onEvent methods by name after register in onCreate. Both success events
     * end the screen like a direct login.
     */
    public void onEvent(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            onLoginSuccess();
        }
    }

    public void onEvent(RegistSuccessEvent registSuccessEvent) {
        if (registSuccessEvent != null) {
            onLoginSuccess();
        }
    }

    public void onEvent(WeixinAuthEvent weixinAuthEvent) {
        if (weixinAuthEvent != null) {
            // Acts only while pendingCount is 2, the value loginWeChat sets. The token and open id
            // are stored in fields for a possible later phone binding.
            if (ApplicationManager.pendingCount == 2) {
                CalendarSyncManager wxlogin = CalendarSyncManager.getInstance(activity);
                openId = wxlogin.getOpenId();
                token = wxlogin.getAccessToken();
                loginWithThirdParty(5, token, openId, this);
            }
        }
    }

    /**
     * Runs on the exit path. The broadcast action joins mch_id and appid with underscores, so a
     * caller that passed both ids can detect a cancelled login.
     */
    @Override
    protected void onExit() {
        if (phoneLoginPage != null) {
            phoneLoginPage.hideKeyboard();
        }
        if (accountLoginPage != null) {
            accountLoginPage.hideKeyboard();
        }
        if (!TextUtils.isEmpty(mchId) && !TextUtils.isEmpty(appId)) {
            sendBroadcast(new Intent(mchId + "_" + appId + "_zhwnl_login_cancel"));
        }
        super.onExit();
    }

    /**
     * Consent flag for third-party logins; while false, those taps only show login_agree_tip.
     */
    boolean agreedToTerms = false;
    private String[] pageTitles = new String[2];

    /**
     * Page listeners hold this activity and are created at field initialization, before onCreate
     * builds the pages that use them.
     */
    private PhoneLoginView.LoginListener phoneLoginListener = new PhoneLoginListener(this);
    private LoginView.LoginListener accountLoginListener = new AccountLoginListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new RegistAndLoginPageListener(this);

}
