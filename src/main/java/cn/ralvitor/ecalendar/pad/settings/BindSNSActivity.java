/*
 * Shows and changes whether Sina, Tencent (QQ) and Renren accounts are bound. onCreate reads the
 * sync session key and each network's token validity into the bound flags before wiring the views.
 * Each row gets a BindSnsClickListener, and showUnbindDialog asks for confirmation before an
 * unbind. Returning login screens report through onActivityResult with request codes 1, 2 and 3
 * for Sina, Tencent and Renren. When a session key exists only a refresh message is posted to the
 * handler. Otherwise the network's token and user id are handed to a new SnsLoginThread.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.ThirdPartyLoginManager;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.padcalendar.R;

import java.util.HashMap;

public class BindSNSActivity extends EFragmentActivity implements View.OnClickListener {
    LinearLayout sinaLayout, tencentLayout, renrenLayout;
    TextView sinaStatusView, tencentStatusView, renrenStatusView;
    /**
     * Start as the validity of each network's stored token and are set to true when that network's
     * login returns RESULT_OK.
     */
    boolean sinaBound, tencentBound, renrenBound;
    String noBindText;
    ThirdPartyLoginManager accountManager = null;
    /**
     * Holds the sync session key. When it is empty, a completed login starts a bind task instead
     * of only refreshing.
     */
    String userId = "";
    /**
     * Message 0 is sent on every resume and after a successful login while a session key exists.
     */
    Handler handler = new BindSnsHandler(this);
    private ConfirmDialog unbindDialog;

    private void findViews() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyWindowStyle(rootLayout);
        ETIconButtonTextView txtBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
        txtBack.setOnClickListener(this);
        noBindText = this.getResources().getString(R.string.noBind);

        sinaLayout = (LinearLayout) findViewById(R.id.linearLayout_bindsns_sina);
        tencentLayout = (LinearLayout) findViewById(R.id.linearLayout_bindsns_tencent);
        renrenLayout = (LinearLayout) findViewById(R.id.linearLayout_bindsns_renren);

        sinaStatusView = (TextView) findViewById(R.id.textView_isbound_sina);
        tencentStatusView = (TextView) findViewById(R.id.textView_isbound_tencent);
        renrenStatusView = (TextView) findViewById(R.id.textView_isbound_renren);

        // Each row gets its own listener instance, so the back button is the only view routed to
        // this activity's onClick.
        sinaLayout.setOnClickListener(createClickListener());
        tencentLayout.setOnClickListener(createClickListener());
        renrenLayout.setOnClickListener(createClickListener());

        ViewUtils.applyTheme(txtBack, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.textView1), this);
    }

    private View.OnClickListener createClickListener() {
        return new BindSnsClickListener(this);
    }

    /**
     * The dialog, its title and its message are created once. The positive button is replaced on
     * every call so it carries the current network id in from.
     */
    final void showUnbindDialog(String from) {
        if (unbindDialog == null) {
            unbindDialog = new ConfirmDialog(BindSNSActivity.this);
            unbindDialog.setTitleText(getString(R.string.unbind_confirm));
            unbindDialog.setMessageText(getString(R.string.unbind_confirm_msg));
        }
        unbindDialog.setPositiveButton(getResources().getString(R.string.manager_continue),
                new SnsUnbindClickListener(this, from));
        // A null listener for cancel only closes the dialog.
        unbindDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
        unbindDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed logins are ignored and leave the bound flags unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//新浪
                sinaBound = true;
                // With a session key the account is already known, so only a refresh is requested.
                // Without one, the new tokens go to a bind thread.
                if (!TextUtils.isEmpty(userId)) {
                    handler.sendEmptyMessage(0);
                } else {
                    // Sina's token and uid are read from the account manager's stored token map
                    // for the Sina key.
                    HashMap<String, String> tokens = accountManager.getTokens(ThirdPartyLoginManager.SINA_TOKEN_KEY);
                    String user_access_token = tokens.get("Sina_access_token");
                    String uid = tokens.get("Sina_uid");
                    startBindTask(1, user_access_token, uid);
                }
            } else if (requestCode == 2) {
                tencentBound = true;
                if (!TextUtils.isEmpty(userId)) {
                    handler.sendEmptyMessage(0);
                } else {
                    // For QQ the access token and open id come from the QqAuth singleton.
                    QqAuth qqAuth = QqAuth.getInstance(this.getApplicationContext());
                    startBindTask(2, qqAuth.getAccessToken(), qqAuth.getOpenId());
                }
            } else if (requestCode == 3) {
                renrenBound = true;
                if (!TextUtils.isEmpty(userId)) {
                    handler.sendEmptyMessage(0);
                } else {
                    // Renren credentials are read from private shared preferences. A missing value
                    // becomes an empty string.
                    SharedPreferences prefs = this.getSharedPreferences(RenrenAuth.prefsName, Context.MODE_PRIVATE);
                    String user_access_token = prefs.getString("Ren_access_token", "");
                    String user_id = prefs.getString("Ren_user_id", "");
                    startBindTask(3, user_access_token, user_id);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. Every other id falls through with no action.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bind_sns_activity);
        accountManager = new ThirdPartyLoginManager(this);
        SyncPrefs prefs = SyncPrefs.getInstance(this);
        // An empty session key means no signed-in sync account, which decides the path taken in
        // onActivityResult.
        userId = prefs.getSessionKey();
        sinaBound = accountManager.hasValidToken(ThirdPartyLoginManager.SINA_TOKEN_KEY);
        tencentBound = accountManager.hasValidToken(ThirdPartyLoginManager.QQ_TOKEN_KEY);
        renrenBound = accountManager.hasValidToken(ThirdPartyLoginManager.RENREN_TOKEN_KEY);
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sends the refresh message each time the activity returns to the foreground.
        handler.sendEmptyMessage(0);
    }

    private void startBindTask(int type, String accessToken, String uid) {
        // Each call starts a new thread, so repeated results start separate bind attempts.
        new SnsLoginThread(this, type, accessToken, uid).start();
    }
}
