/*
 * Shows a login dialog with a two-page pager (page 0 logs in by phone and code, page 1 by account
 * and password) and a WeChat authorization button. Login work runs off the main thread, stores its
 * answer in the shared loginResult field and posts messages to a UiHandler, and handlerMessage
 * turns them into a progress display, toasts, focus changes or a successful login on the main
 * thread. EventBus registration starts in the constructor, is renewed in onStart and ends in
 * dismiss. The WeChat path runs from startWxLogin, which sets ApplicationManager.pendingCount to
 * 2, to the WeixinAuthEvent handler, which acts only while that count is 2.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.pad.bean.AccountBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.ui.ThreadManager;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.NewScrollableViewPager;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.pad.sync.LoginView;
import cn.ralvitor.ecalendar.pad.sync.PhoneLoginView;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.sync.event.BindPhoneEvent;
import cn.ralvitor.ecalendar.pad.sync.event.LoginTypeEvent;
import cn.ralvitor.ecalendar.pad.sync.event.WeixinAuthEvent;
import cn.ralvitor.ecalendar.pad.sync.account.AccountLogin;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.padcalendar.R;
import cn.ralvitor.padcalendar.wxapi.WXEntryActivity;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import base.util.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends Dialog implements ActivityCallback {
    @BindView(R.id.tv_login2syn)
    TextView mLogin2synTxt;
    @BindView(R.id.progress_bar)
    LoadingView mProgressView;
    @BindView(R.id.viewpager)
    NewScrollableViewPager mViewpager;
    @BindView(R.id.container)
    LinearLayout mContainer;
    private Context context;
    private DisplayMetrics displayMetrics;
    private LinearLayout rootLayout;
    private String[] tabTitles = new String[2];
    /**
     * Only when this is true does the WeChat button start authorization; otherwise it shows an
     * agreement reminder.
     */
    boolean agreed = false;
    /**
     * Count of unsynced pending records, read once in initViews and shown on each login page when
     * that page is first built.
     */
    private int synCount = 0;
    /**
     * Guard so that message 4003 fills the phone number and places focus just once per dialog.
     */
    private boolean synTipShown = false;
    PhoneLoginView identifyView;
    LoginView passwordView;
    /**
     * Written by worker threads and read later in handlerMessage; each login writes it before
     * posting its result message, so the handler sees the latest answer.
     */
    AccountBean loginResult;
    UiHandler handler = new UiHandler(LoginDialog.this);

    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);

    private PhoneLoginView.LoginListener identifyCallback = new PhoneLoginListener(this);

    private LoginView.LoginListener passwordCallback = new IdentifyLoginListener(this);

    /**
     * Saved from the WeChat event so that a later 1005 result can forward them to the bind-phone
     * screen.
     */
    private String openId;
    private String token;

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
        initWindow();
        setCanceledOnTouchOutside(false);
        // Registers early so that events sent before the dialog is first shown are still
        // delivered.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        // Hides both keyboards before the dialog goes away; the dialog stops getting events until
        // onStart registers it again.
        clearLoginInputs();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice, which EventBus rejects, for a dialog
        // that was registered in the constructor and has not yet been dismissed.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Message 1003 shows progress text, 1004 handles code or password results, 1005 handles
        // third-party results and 4003 prepares the fields once the password page exists.
        switch (msg.what) {
            case 1003:
                String msgText = msg.getData().getString("text");
                if (!TextUtils.isEmpty(msgText)) {
                    mProgressView.show(msgText);
                }
                break;
            case 1004:
                hideProgress();
                if (loginResult == null) {
                    ViewUtils.showToast(context, R.string.netException);
                } else {
                    if (TextUtils.isEmpty(loginResult.status))
                        ViewUtils.showToast(context, R.string.connectServerFailed);
                    else {
                        // The tag set by the sender tells which page to blame: 4001 comes from
                        // loginByCode and 4002 from loginByPassword.
                        int loginType = msg.getData().getInt("login");
                        if (loginResult.status.equals("1000")) {
                            onLoginSuccess();
                        } else if (loginResult.status.equals("1002")) {
                            ViewUtils.showToast(context, R.string.errorPhoneNum);
                            identifyView.focusPhone();
                        } else if (loginResult.status.equals("1005")) {
                            if (loginType == 4001) {
                                ViewUtils.showToast(context, R.string.errorYanzma);
                                identifyView.focusCode();
                            } else if (loginType == 4002) {
                                ViewUtils.showToast(context, R.string.login_userName_or_pwd_err);
                                passwordView.clearPassword();
                            }
                        } else {
                            // Any other status shows the server's own description text.
                            ViewUtils.showToast(context, loginResult.desc);
                        }
                    }
                }
                break;
            case 1005:
                hideProgress();
                if (loginResult == null) {
                    ViewUtils.showToast(context, R.string.netException);
                } else {
                    // A bindStatus of "0" is checked before the status, so the bind-phone screen
                    // opens even when the status is "1000".
                    if (loginResult.bindStatus.equals("0")) {
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        intent.putExtra("fromBind", true);
                        intent.putExtra("NeedShowJump", true);
                        context.startActivity(intent);
                    } else if (loginResult.status.equals("1000")) {
                        onLoginSuccess();
                    } else if (String.valueOf(1013).equals(loginResult.status)) {
                        ViewUtils.showToast(context, loginResult.desc);
                    } else if (loginResult.status.contains("1401")) {
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        intent.putExtra("fromQAuth", true);
                        intent.putExtra("token", token);
                        intent.putExtra("openId", openId);
                        context.startActivity(intent);
                    } else {
                        ViewUtils.showToast(context, loginResult.desc);
                    }
                }
                break;
            case 4003:
                // runs only once, after the password page has been created
                if (!synTipShown) {
                    fillPhoneNumber();
                    // Page 0 gets its cursor moved to the end of the filled phone number; page 1
                    // is told it is being shown.
                    if (mViewpager.getCurrentItem() == 0) {
                        if (identifyView != null) {
                            identifyView.moveCursorToEnd();
                        }
                    } else {
                        if (passwordView != null) {
                            passwordView.onPageShown();
                        }
                    }
                    synTipShown = true;
                }
                break;
        }
    }

    @OnClick(R.id.img_close)
    public void onCloseImgClicked() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout's root params are ignored until it is wrapped
        // in rootLayout below.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_login_layout, null);
        setCancelable(false);
        displayMetrics = context.getResources().getDisplayMetrics();
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(root);
        // In landscape the content is shifted right by a fixed left padding.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootLayout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.common_len_400px), 0, 0, 0);
        }
        // Sized to the full screen here, but initViews replaces rootLayout's params with 85% of
        // the width.
        setContentView(rootLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
        // Binding must happen before initViews, which uses the bound container and pager.
        ButterKnife.bind(this, root);
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeixinAuthEvent event) {
        Logger.log("wx_login_type, 2, " + ApplicationManager.pendingCount);
        // Acts only while pendingCount is 2, the value startWxLogin sets, so auth events from
        // other flows are ignored.
        if (event != null && ApplicationManager.pendingCount == 2) {
            CalendarSyncManager instance = CalendarSyncManager.getInstance(context);
            openId = instance.getOpenId();
            token = instance.getAccessToken();
            // Type 5 labels this as a WeChat login; the token and openId come from the sync
            // manager after WeChat authorization.
            startThirdPartyLogin(5, token, openId, context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginTypeEvent(LoginTypeEvent event) {
        int loginType = event.type;
        // The pager has only pages 0 and 1, so larger types are ignored.
        if (loginType > 1) {
            return;
        }
        // Switching without animation is the only way the page changes, since swiping is turned
        // off in initViews.
        mViewpager.setCurrentItem(loginType, false);
    }

    @OnClick(R.id.layout_wxlogin)
    public void onWxLoginLayoutClicked() {
        clearLoginInputs();
        if (agreed) {
            startWxLogin();
            StatisticsUtils.addEvent("click", -201L, 15, 0, "-2.2.1", "");
        } else {
            ViewUtils.showToast(context, R.string.login_agree_tip);
        }
    }

    final void loginByCode(final String phone, final String code) {
        // The network check runs on the caller's thread; without a connection nothing is sent and
        // a toast is shown.
        if (ViewUtils.isNetworkAvailable(context)) {
            ThreadManager.getInstance().execute(() -> {
                // Posts progress text first, then runs the blocking login on the worker thread,
                // then posts 1004 tagged 4001 so the handler reads loginResult.
                Message message = handler.obtainMessage(1003);
                message.getData().putString("text", context.getString(R.string.login_ing_text));
                handler.sendMessage(message);
                loginResult = AccountLogin.loginWithCode(phone, code, context);
                Message msg = handler.obtainMessage(1004);
                msg.getData().putInt("login", 4001);
                handler.sendMessage(msg);
            });
        } else {
            ViewUtils.showToast(context, R.string.connectServerFailed);
        }
    }

    final void loginByPassword(final String phone, final String password) {
        if (ViewUtils.isNetworkAvailable(context)) {
            // Same sequence as loginByCode, but the result message is tagged 4002 so errors go to
            // the password page.
            ThreadManager.getInstance().execute(() -> {
                Message message = handler.obtainMessage(1003);
                message.getData().putString("text", context.getString(R.string.login_ing_text));
                handler.sendMessage(message);
                loginResult = AccountLogin.loginWithPassword(phone, password, context);
                Message msg = handler.obtainMessage(1004);
                msg.getData().putInt("login", 4002);
                handler.sendMessage(msg);
            });
        } else {
            ViewUtils.showToast(context, R.string.connectServerFailed);
        }
    }

    private void initViews() {
        // Corner radius of 6 dp converted to pixels for the white rounded background.
        int rad = DensityUtil.dp2px(6.0f);
        mContainer.setBackground(createRoundDrawable(Color.parseColor("#ffffff"), rad));

        // Dialog width is 85% of the screen width; for example a 1920-pixel-wide screen gives 1632
        // pixels.
        int width = (int) (displayMetrics.widthPixels * 0.85);
        int borderHor = context.getResources().getDimensionPixelOffset(R.dimen.common_len_1000px);
        // Height is a fixed dimension plus 60 pixels.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(width, borderHor + 60));

        LinearLayout.LayoutParams vpParams = (LinearLayout.LayoutParams) mViewpager.getLayoutParams();
        vpParams.height = ViewUtils.dip2px(context, 280.0F);

        tabTitles = new String[] {context.getString(R.string.login_with_identify),
                context.getString(R.string.login_with_psw)};

        // Swiping is turned off so pages change only through setCurrentItem calls.
        mViewpager.setScrollable(false);
        mViewpager.setAdapter(new LoginPagerAdapter());
        mViewpager.addOnPageChangeListener(pageChangeListener);
        // Opens on the password page; the pager then builds that page and, as a neighbor, the code
        // page.
        mViewpager.setCurrentItem(1);
        synCount = CalendarDatabase.getInstance(context).countUnsyncedPending();
    }

    private void onLoginSuccess() {
        clearLoginInputs();
        // Hides keyboards, hands the hosting activity to the shared success handler, then closes
        // the dialog; the context must be an Activity for this cast.
        AccountLogin.handleLoginSuccess((Activity) context, "mch_id", "appid");
        dismiss();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void fillPhoneNumber() {
        String phone = SyncManager.getInstance(context).getUserName();
        // A stored user name equal to any of these six values is treated as having no name.
        if (phone.equals("1001") || phone.equals("1002") || phone.equals("1003")
                || phone.equals("1004") || phone.equals("1005") || phone.equals("1006")) {
            phone = "";
        }

        if (!TextUtils.isEmpty(phone)) {
            // Spaces and every "+86" are removed; for example "+86 138 0000 0000" becomes
            // "13800000000".
            phone = phone.trim().replaceAll(" ", "").replaceAll("\\+86", "");
            // A value that passes the phone check fills both pages; any other value fills only the
            // password page's account field.
            if (ViewUtils.isPhoneNumber(phone)) {
                if (identifyView != null) {
                    identifyView.setPhone(phone);
                }
                if (passwordView != null) {
                    passwordView.setAccount(phone, false);
                }
            } else if (passwordView != null) {
                passwordView.setAccount(phone, false);
            }
        }

        // fall back to the SIM's own number
        if (TextUtils.isEmpty(phone)) {
            try {
                // All three phone permissions must already be granted; no permission is requested
                // here.
                if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                        && PermissionUtils.hasPermission(context, Manifest.permission.READ_SMS)
                        && PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_NUMBERS)) {
                    TelephonyManager tm =
                            (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
                    if (tm != null) {
                        String phoneNumber = tm.getLine1Number();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            if (identifyView != null) {
                                identifyView.setPhone(phoneNumber);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the SIM number is printed and the fields stay empty.
                e.printStackTrace();
            }
        }
    }

    private void clearLoginInputs() {
        // Calls both page views, so it relies on the pager having built both pages.
        identifyView.hideKeyboard();
        passwordView.hideKeyboard();
    }

    private Drawable createRoundDrawable(int color, float rad) {
        GradientDrawable dr = new GradientDrawable();
        dr.setCornerRadius(rad);
        dr.setColor(color);
        return dr;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindPhoneEvent event) {
        onLoginSuccess();
    }

    private void startThirdPartyLogin(final int type, final String token, final String openId,
            final Context context) {
        // Checks the dialog's own context, not the parameter, which is only passed on to the login
        // thread.
        if (!ViewUtils.isNetworkAvailable(this.context)) {
            ViewUtils.showToast(this.context, R.string.checknet);
            return;
        }

        Thread thread = new LoginThread(this, type, token, openId, context);
        thread.start();
    }

    private void hideProgress() {
        // Hides the progress view only while it is visible, so repeated result messages do nothing
        // extra.
        if (mProgressView.getVisibility() == View.VISIBLE) {
            mProgressView.hide();
        }
    }

    public void setSynCount(int count) {
        // A zero or negative count hides the sync hint; for example a count of 3 shows the
        // formatted text with 3.
        if (count <= 0) {
            mLogin2synTxt.setVisibility(View.GONE);
        } else {
            mLogin2synTxt.setVisibility(View.VISIBLE);
            mLogin2synTxt.setText(context.getString(R.string.login_to_syn, count));
        }
    }

    /**
     * Both page objects are kept in fields, so each is created only once and later calls reuse the
     * same view.
     */
    class LoginPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitles, which initViews fills with two entries matching the page
            // count.
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                if (identifyView == null) {
                    identifyView = new PhoneLoginView((Activity) context, container);
                    identifyView.setListener(identifyCallback);
                    // Applies the sync count as soon as a page is built, because the hint view is
                    // bound once for the dialog.
                    setSynCount(synCount);
                }
                view = identifyView.getView();
            } else {
                if (passwordView == null) {
                    passwordView = new LoginView((Activity) context, container);
                    passwordView.setListener(passwordCallback);
                    setSynCount(synCount);
                    // Posting 4003 after the password page exists lets the handler fill the phone
                    // number into the pages that have been built so far.
                    handler.sendEmptyMessage(4003);
                }
                view = passwordView.getView();
            }
            try {
                container.addView(view);
            } catch (Exception e) {
                // retry on a cleared container if adding the page fails
                e.printStackTrace();
                container.removeAllViews();
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getCount() {
            // Fixed at two pages: code login and password login.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    };

    public void startWxLogin() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        // Without the WeChat app only a toast is shown and pendingCount is left unchanged.
        if (wxApi.isWXAppInstalled()) {
            // Setting the count to 2 lets the WeixinAuthEvent handler start the login when
            // authorization returns.
            ApplicationManager.pendingCount = 2;
            wxApi.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value is created by WXEntryActivity, which handles the authorization
            // response.
            req.state = WXEntryActivity.newAuthState();
            wxApi.sendReq(req);
        } else {
            ViewUtils.showToast(context, R.string.WXNotInstalled);
        }
    }
}
