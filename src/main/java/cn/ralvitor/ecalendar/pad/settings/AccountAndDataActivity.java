/*
 * Hosts the account and data settings screen. ButterKnife.bind fills the view fields and wires row
 * clicks to the public on...Click methods; initViews then themes the header and shows the logout
 * row only for a logged-in user. The activity stays registered on the default EventBus from
 * onCreate to onDestroy so it can refresh that row. onActivityResult routes results by request
 * code: Renren login and import, a restart into MainActivity, gesture password creation, or
 * unlocking the notebook.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ListDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.padcalendar.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountAndDataActivity extends EFragmentActivity {
    LinearLayout mParentLayout;
    ETIconButtonTextView mBackBtn;
    /**
     * Called through the generated binding when the back button is tapped.
     */
    public void onBackClick() {
        finish();
    }
    TextView mDeleteNowTxt;
    TextView mLogoutTxt;
    /**
     * Opens the account log-off page in WebViewActivity with collecting disabled and the share
     * button hidden.
     */
    public void onLogoutAccountClick() {
        Intent intent = new Intent(AccountAndDataActivity.this, WebViewActivity.class);
        intent.putExtra("webUrl", "http://portal.example/account/logoff.html");
        intent.putExtra("canCollect", false);
        intent.putExtra("isNeedHideShareBtn", true);
        startActivity(intent);
    }
    /**
     * Guards the locked notebook in three steps. With no sync UID, a login prompt is shown. With
     * no gesture password, any stored one is cleared and CreateGesturePasswordActivity starts for
     * request code 3, whose OK result unlocks the notebook in onActivityResult. Otherwise
     * NoteBookLockedActivity opens directly.
     */
    public void onNoteBookClick() {
        if (TextUtils.isEmpty(SyncPrefs.getInstance(this).getUid())) {
            ConfirmDialog mDialog = new ConfirmDialog(this);
            mDialog.setTitle(R.string.notice2);
            mDialog.setMessage(getString(R.string.dialog_login_locked));
            mDialog.setPositiveButton(getString(R.string.notice_loginNow), new LoginClickListener(this));
            mDialog.setNegativeButton(getString(R.string.dialog_login_cancel), new EmptyClickListener(this));
            mDialog.show();
            return;
        }
        if (!ApplicationManager.getInstance().getLockManager().hasGesturePassword()) {
            ApplicationManager.getInstance().getLockManager().clearGesturePassword();
            startActivityForResult(new Intent(AccountAndDataActivity.this, CreateGesturePasswordActivity.class), 3);
            return;
        }
        startActivity(new Intent(this, NoteBookLockedActivity.class));
    }
    public void onImportBirthdayClick() {
        // The menu order is contact import, Renren import, then delete birthdays.
        // AccountMenuItemClickListener receives the chosen position, so reordering this array
        // changes which action runs.
        String[] menuName = {getString(R.string.import_from_contact), getString(R.string.import_from_renren), getString(R.string.settings_deletebirthday)};
        new ListDialog(this, menuName, new AccountMenuItemClickListener(this)).show();
    }
    public void onBackupRecoveryClick() {
        startActivity(new Intent(this, BackupAndRecoveryActivity.class));
    }
    public void onBindSnsClick() {
        startActivity(new Intent(this, BindSNSActivity.class));
    }
    /**
     * Created at construction, so the handler exists before any callback can use it.
     */
    Handler handler = new AccountDataHandler(this);
    SyncPrefs accountManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_data);
        // Registration is undone in onDestroy. Without that, the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        // Must come before initViews, which reads mParentLayout, mBackBtn and mLogoutTxt; the
        // binding assigns those fields.
        ButterKnife.bind(this);
        initViews();
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolderG event) {
        mLogoutTxt.setVisibility(AccountUtil.isLoggedIn(this)?View.VISIBLE:View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onEvent("page_view", -405, 15, 0, "", "");
    }
    /**
     * Both helpers hand their work to the application's background executor and return at once.
     */
    final void removeDuplicateNotices() {
        ApplicationManager.getInstance().executeBackground(new RemoveDuplicateNoticesTask(this));
    }
    /**
     * loginMode, the token and the uid are passed unchanged to AccountSyncRunnable.
     */
    final void submitRenrenLogin(int loginMode, String renrenToken, String renrenUid) {
        ApplicationManager.getInstance().executeBackground(new AccountSyncRunnable(this, loginMode, renrenToken, renrenUid));
    }
    private void initViews() {
        accountManager = SyncPrefs.getInstance(this);
        applyWindowStyle(mParentLayout);
        ViewUtils.applyTheme(mBackBtn, this);
        ViewUtils.applyTheme((TextView)findViewById(R.id.textView1), this);
        mLogoutTxt.setVisibility(AccountUtil.isLoggedIn(this)?View.VISIBLE:View.GONE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result has no effect.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // With no access token yet, the Renren token and user id saved under
                // RenrenAuth.prefsName are submitted as a mode-3 login in the background; each
                // defaults to an empty string when absent. The import screen opens either way,
                // without waiting for that login.
                if (TextUtils.isEmpty(SyncPrefs.getInstance(getApplicationContext()).getAccessToken())) {
                    SharedPreferences sp = getSharedPreferences(RenrenAuth.prefsName, Context.MODE_PRIVATE);
                    String renrenToken = sp.getString("Ren_access_token", "");
                    String renrenUid = sp.getString("Ren_user_id", "");
                    submitRenrenLogin(3, renrenToken, renrenUid);
                }
                startActivity(new Intent(AccountAndDataActivity.this, ImportRenrenBirthActivity.class));
            } else {
                if (requestCode == 1010) {
                    // Request 1010 finishes this screen and starts MainActivity.
                    finish();
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    if (Activity.RESULT_OK == resultCode && 1050 == requestCode) {
                        startActivity(new Intent(this, CreateGesturePasswordActivity.class));
                    } else {
                        if (resultCode == Activity.RESULT_OK) {
                            if (requestCode == 3) {
                                // Request 3 comes from gesture password creation in
                                // onNoteBookClick. Success marks the notebook unlocked for the
                                // session and posts CalendarEvent(2).
                                SessionState.noteBookUnlocked = true;
                                EventBus.getDefault().post(new CalendarEvent(2));
                            }
                        }
                    }
                }
            }
        }
    }
}
