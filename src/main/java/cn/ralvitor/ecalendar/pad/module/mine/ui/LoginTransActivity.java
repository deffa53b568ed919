/*
 * Decides how a login starts: it reads the launching intent's extras, then either forwards them to
 * RegistAndLoginActivity or opens the one-key login dialog through OneKeyLoginManager. onCreate
 * runs readIntentExtras before navigateNext, because both the routing choice and every forwarded
 * extra come from the fields it fills. The one-key path reports its outcome to the handler as
 * messages 257, 258 and 259. The token exchange runs on a ThreadPoolManager thread and stores its
 * result in user before posting 257.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.LoginResult;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.common.util2.OneKeyLoginHelper;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.util2.ThreadPoolManager;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

import base.util.log.Logger;
import lib.base.permission.util.PermissionChecker;

import sdk.onekey.login.OneKeyLoginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTransActivity extends BaseActivity<EmptyCache, Controller> implements Controller, OneKeyLoginHelper.LoginClickCallback {
    /**
     * Set from isFromLogin. When true, navigateNext always takes the one-key path, whatever the
     * login cache holds.
     */
    private boolean fromLogin;
    private boolean fromSignNotice;
    private int loginFrom;
    private String toastMessage;
    private int directType;
    private boolean forcedLogin = false;
    private String mchId;
    private String appId;
    /**
     * Null until the pool thread in startSyncLogin assigns the requestSession result, which
     * happens just before message 257 is posted.
     */
    LoginResult user = null;
    /**
     * Target of the messages posted from the one-key callbacks; its callback object is given this
     * activity.
     */
    private DelayHandler handler = new DelayHandler(new LoginTransHandlerCallback(this));

    /**
     * Forwards the collected extras to RegistAndLoginActivity. The three strings are added only
     * when not blank, so the target sees them as absent, while the two booleans and two ints are
     * always sent. overridePendingTransition comes straight after startActivity so the bottom
     * slide animation applies to this switch.
     */
    private void goToRegistAndLogin() {
        Intent intent = new Intent(this, RegistAndLoginActivity.class);
        if (!StringUtils.isBlank(this.toastMessage)) {
            intent.putExtra("toast", this.toastMessage);
        }
        if (!StringUtils.isBlank(this.mchId)) {
            intent.putExtra("mch_id", this.mchId);
        }
        if (!StringUtils.isBlank(this.appId)) {
            intent.putExtra("appid", this.appId);
        }
        intent.putExtra("isFromSignNotice", this.fromSignNotice);
        intent.putExtra("direct_type", this.directType);
        intent.putExtra("isForcedLogin", this.forcedLogin);
        intent.putExtra("login_from", this.loginFrom);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        closeScreen();
    }

    /**
     * Returns true only when storage permission is granted and login.txt under
     * AppConfig.storagePath exists and reads to a non-empty string. No permission, no file, an
     * empty file or any Exception gives false. The stream is closed on every exit, and any other
     * Throwable is rethrown after closing.
     */
    private boolean hasLoginCache() {
        if (PermissionChecker.hasStoragePermission(this)) {
            FileInputStream inputStream = null;
            try {
                try {
                    File file = new File(AppConfig.storagePath + "login.txt");
                    if (file.exists()) {
                        inputStream = new FileInputStream(file);
                        byte[] bArr = new byte[inputStream.available()];
                        inputStream.read(bArr);
                        if (!TextUtils.isEmpty(new String(bArr))) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    return false;
                } catch (Exception e3) {
                    Logger.e(e3.getMessage());
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    return false;
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return false;
    }

    /**
     * hasLoginCache always runs, and isSyncAllowed is consulted only when it returns false.
     * Example: with fromLogin false and a non-empty login.txt, the user goes to
     * RegistAndLoginActivity; with fromLogin true, the one-key login opens whatever those checks
     * return.
     */
    private void navigateNext() {
        boolean useRegistLogin = hasLoginCache() || !CalendarCardCache.getInstance().isSyncAllowed();
        if (!this.fromLogin && useRegistLogin) {
            goToRegistAndLogin();
        } else {
            startSyncLogin();
        }
    }

    /**
     * With an intent present, missing extras become null strings, false flags, -1 for directType
     * and 0 for loginFrom. If getIntent returns null, every field keeps its initial value, so
     * directType stays 0 rather than -1.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.toastMessage = intent.getStringExtra("toast");
            this.fromSignNotice = intent.getBooleanExtra("isFromSignNotice", false);
            this.mchId = intent.getStringExtra("mch_id");
            this.appId = intent.getStringExtra("appid");
            this.directType = intent.getIntExtra("direct_type", -1);
            this.forcedLogin = intent.getBooleanExtra("isForcedLogin", false);
            this.loginFrom = intent.getIntExtra("login_from", 0);
            this.fromLogin = intent.getBooleanExtra("isFromLogin", false);
        }
    }

    /**
     * Shows a progress dialog, then configures the one-key dialog with this activity as its
     * LoginClickCallback, which is how onLoginClick gets called. openLoginAuth takes two
     * callbacks: the first handles the result of opening the dialog, the second the result of the
     * login.
     */
    private void startSyncLogin() {
        showProgressDialog(300L, getString(R.string.login_loading));
        OneKeyLoginManager.getInstance().setAuthConfig(OneKeyLoginHelper.buildLoginDialog(getApplicationContext(), this));
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, error) -> {
            // dismissProgressDialog runs before either branch so both the success and the failure
            // path start from it.
            dismissProgressDialog();
            // On code 1000 the optional toast is shown and a view event is recorded. Any other
            // code falls back to RegistAndLoginActivity and closes the auth screen.
            if (code == 1000) {
                if (!StringUtils.isBlank(this.toastMessage)) {
                    showToast(this.toastMessage);
                }
                StatisticsUtil.onEvent("view", -9L, 15, 0, "", "");
                return;
            }
            Logger.d("Sy Login open failed, error= [" + error + "]");
            goToRegistAndLogin();
            OneKeyLoginManager.getInstance().finishAuthActivity();
        }, (code, obj) -> {
            // Codes other than 1000 go to the handler: 1011 as an empty message 259, anything else
            // as message 258 carrying the raw result object.
            if (code != 1000) {
                if (code == 1011) {
                    this.handler.sendEmptyMessage(259);
                    return;
                }
                Message message = new Message();
                message.what = 258;
                message.obj = obj;
                this.handler.sendMessage(message);
                return;
            }
            // Without a network only a toast is shown, and no message is posted to the handler.
            if (!ViewUtils.isNetworkAvailable(this)) {
                showToast(R.string.connectServerFailed);
            } else {
                // JSON parsing and the session request run off the main thread. Only a non-blank
                // token leads to requestSession and message 257; a missing or blank token, or a
                // JSONException, ends in message 258 carrying the login_error string.
                ThreadPoolManager.getInstance().execute(() -> {
                    try {
                        JSONObject jSONObject = new JSONObject(obj);
                        if (jSONObject.has("token")) {
                            String optString = jSONObject.optString("token");
                            if (!StringUtils.isBlank(optString)) {
                                this.user = AccountManager.requestSession(optString, this);
                                this.handler.sendEmptyMessage(257);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e(e.getMessage());
                    }
                    Message message2 = new Message();
                    message2.what = 258;
                    message2.obj = getString(R.string.login_error);
                    this.handler.sendMessage(message2);
                });
            }
        });
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected Class<EmptyCache> getPresenterClass() {
        return EmptyCache.class;
    }

    /**
     * readIntentExtras must come before navigateNext, which routes on fromLogin and forwards the
     * other fields it sets.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty_page);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        readIntentExtras();
        navigateNext();
    }

    /**
     * Static entry point that starts RegistAndLoginActivity directly from the caller without going
     * through this activity. It forwards only the toast, and only when it is non-empty; no other
     * extras or animation are set.
     */
    public static void launch(Activity activity, String str) {
        Intent intent = new Intent(activity, RegistAndLoginActivity.class);
        if (!TextUtils.isEmpty(str)) {
            intent.putExtra("toast", str);
        }
        activity.startActivity(intent);
    }

    @Override
    protected Class<Controller> getModelClass() {
        return Controller.class;
    }

    /**
     * Called through the LoginClickCallback registered in startSyncLogin. It switches to
     * RegistAndLoginActivity and records a click event.
     */
    @Override
    public void onLoginClick() {
        goToRegistAndLogin();
        StatisticsUtil.onEvent("click", -902L, 15, 0, "", "");
    }
}
