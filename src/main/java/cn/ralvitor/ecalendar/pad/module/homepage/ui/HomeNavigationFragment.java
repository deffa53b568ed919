/*
 * Drives a navigation panel showing the user's avatar, a name or login prompt, and note, task and
 * festival counts, plus entries that open other screens or log out. It serves as the AccountView
 * of an AccountPresenter and implements the callbacks dismissLoading, showUgcCounts, showLoginNote
 * and onDataCleared. dismissLoading renders the account state and remembers the last user id and
 * avatar URL, so it can skip avatar reloads when nothing changed. The instance is retained:
 * onAttach re-reads the activity on every attach, while the preferences fetched in onCreate last
 * as long as the fragment.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bus.event.AccountClearedEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.account.presenter.AccountPresenter;
import cn.ralvitor.ecalendar.pad.account.view.AccountView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog.LoginDialog;
import cn.ralvitor.ecalendar.pad.settings.AboutActivity;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

public class HomeNavigationFragment extends BaseFragment<AccountPresenter, AccountView> implements AccountView {
    ETNetworkImageView mUserAvatarImg;
    TextView mUserNameTxt;
    TextView mSyncTipsTxt;
    TextView mNoteNumTxt;
    TextView mTaskNumTxt;
    TextView mFestivalNumTxt;
    TextView mLogoutBtn;
    TextView mLogoutTxt;
    ScrollView mContainLayout;
    /**
     * Comes from a cast of the attached context, so attaching to any activity other than
     * HomepageActivity fails the cast.
     */
    private HomepageActivity homepageActivity;
    /**
     * Holds what was last drawn; dismissLoading compares these with the current account to decide
     * on an avatar reload.
     */
    private String lastUserId;
    private String lastAvatarUrl;
    /**
     * When true, the next dismissLoading reloads the avatar; every loadAvatar call resets it.
     */
    boolean needRefreshAvatar;
    /**
     * Built from the application context; supplies the uid, nickname and logo. accountInfoManager
     * supplies the sync user id and server key used for logout.
     */
    private AccountPrefs accountManager;
    private LoginDialog loginDialog;
    private SyncPrefs accountInfoManager;

    /**
     * With no sync user id it shows the cloud icon. With a user but a blank URL it shows the
     * account's logo resource, or the default head when that is -1. Otherwise it loads the logo
     * with a placeholder background and a listener built on this fragment, re-reading the URL from
     * AccountPrefs, since the parameter only chooses the branch.
     */
    private void loadAvatar(String avatarUrl) {
        needRefreshAvatar = false;
        if (StringUtils.isBlank(SyncPrefs.getInstance(homepageActivity).getUserId())) {
            mUserAvatarImg.setImageResource(R.drawable.icon_avatar_cloud);
        } else {
            if (StringUtils.isBlank(avatarUrl)) {
                if (AccountPrefs.getInstance(homepageActivity).getLogoResId() != -1) {
                    mUserAvatarImg.setImageResource(AccountPrefs.getInstance(homepageActivity).getLogoResId());
                } else {
                    mUserAvatarImg.setImageResource(R.drawable.login_head_icon);
                }
            } else {
                mUserAvatarImg.loadImage(AccountPrefs.getInstance(homepageActivity).getUserLogo(), R.drawable.shape_user_avatar_bg, new HomeNavigationImageListener(this));
            }
        }
    }

    @Override
    protected Class<AccountPresenter> getPresenterClass() {
        return AccountPresenter.class;
    }

    @Override
    protected Class<AccountView> getModelClass() {
        return AccountView.class;
    }

    public void dismissLoginDialog(){
        if(loginDialog !=null&& loginDialog.isShowing()){
            loginDialog.dismiss();
        }
    }

    @Override
    public void dismissLoading(){
        // Leaves the views untouched unless attached to an activity. Otherwise it sets the scroll
        // container's top margin to the status bar height.
        if(homepageActivity ==null||!isAdded()){
            return;
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mContainLayout.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusBarHeight(homepageActivity);

        // Reloads the avatar when nothing is remembered yet, when the uid or logo changed, or when
        // a refresh was flagged. The same uid and logo as last time with the flag false keeps the
        // current image.
        if(StringUtils.isBlank(lastUserId)||StringUtils.isBlank(lastAvatarUrl)||
            !StringUtils.isEqual((CharSequence) accountManager.getUserUid(), (CharSequence) lastUserId)||
                !StringUtils.isEqual((CharSequence) accountManager.getUserLogo(), (CharSequence) lastAvatarUrl)||needRefreshAvatar) {
            loadAvatar(accountManager.getUserLogo());
        }
        lastUserId = accountManager.getUserUid();
        lastAvatarUrl = accountManager.getUserLogo();

        // Logged in shows the nickname and both logout entries; logged out shows the login prompt
        // and sync tip and hides the logout entries.
        boolean isLoggedIn = AccountUtil.isLoggedIn(homepageActivity);
        mUserNameTxt.setText(isLoggedIn ? accountManager.getUserNick() : getResources().getString(R.string.notice_loginNow));
        mSyncTipsTxt.setVisibility(isLoggedIn?View.GONE:View.VISIBLE);
        mLogoutBtn.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        mLogoutTxt.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
    }


    public void onAboutUsClick() {
        startActivity(new Intent(homepageActivity, AboutActivity.class));
        StatisticsUtil.sendEvent("click", -409L, 15,0,"","");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homepageActivity = (HomepageActivity) context;
        // Dropped on every attach so a dialog built for an earlier activity is never shown;
        // onLoginSyncClicked then creates a new one.
        loginDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homepageActivity = (HomepageActivity) getActivity();
        accountInfoManager = SyncPrefs.getInstance(homepageActivity);
        accountManager = AccountPrefs.getInstance(ApplicationManager.appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_view, container, false);
        ButterKnife.bind(this,rootView);
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the presenter before the base class destroys the fragment.
        if(presenter!=null){
            presenter.clear();
        }
        super.onDestroy();
    }

    /**
     * Does nothing when already logged in; otherwise the dialog is created on first use and reused
     * on later taps.
     */
    public void onLoginSyncClicked(){
        if(!AccountUtil.isLoggedIn(homepageActivity)){
            if(loginDialog ==null){
                 loginDialog = new LoginDialog(homepageActivity);
            }
             loginDialog.show();
        }
    }

    /**
     * Opens a fixed web page in WebViewActivity with collecting off and the share button hidden.
     */
    public void onLogoutAccountClick() {
        Intent intent = new Intent(homepageActivity, WebViewActivity.class);
        intent.putExtra("webUrl", "http://account.example/m/logoff.html");
        intent.putExtra("canCollect", false);
        intent.putExtra("isNeedHideShareBtn", true);
        startActivity(intent);
    }

    public void onLogoutBtnClick() {
       // Sends the sync user id and server key from SyncPrefs along with the logout request.
       presenter.logout(homepageActivity,accountInfoManager.getUserId(),accountInfoManager.getServerKey());
        StatisticsUtil.sendEvent("click", -410L,15,0,"","");
    }

    /**
     * Each of the three remind entries opens UGCDataListActivity with its own intent_pos and
     * reports its string label through the presenter. Only this entry also sets select_all_tab.
     */
    public void onRemindFestivalLayoutClicked() {
        Intent intent = new Intent(homepageActivity, UGCDataListActivity.class);
        intent.putExtra("intent_pos", 5);
        intent.putExtra("select_all_tab", true);
        startActivity(intent);
        presenter.statisticRemindEvent(getString(R.string.fes_str));
    }

    public void onRemindNoteLayoutClicked() {
        Intent intent = new Intent(homepageActivity, UGCDataListActivity.class);
        intent.putExtra("intent_pos", 2);
        startActivity(intent);
        presenter.statisticRemindEvent(getString(R.string.note_str));

    }

    public void onRemindTaskLayoutClicked() {
        Intent intent = new Intent(homepageActivity, UGCDataListActivity.class);
        intent.putExtra("intent_pos", 1);
        startActivity(intent);
        presenter.statisticRemindEvent(getString(R.string.task_str));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Circle mode is set before dismissLoading performs the first avatar load; the counts are
        // requested afterwards.
        mUserAvatarImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        dismissLoading();
        presenter.refreshUGC();
    }

    @Override
    public void onDataCleared() {
        // Sends a fixed-action broadcast and posts AccountClearedEvent, then redraws. The logout
        // entries are hidden unconditionally because dismissLoading returns early when the
        // fragment is not added.
        BroadcastUtils.sendBroadcast(homepageActivity,
                "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
        EventBus.getDefault().post(new AccountClearedEvent());
        dismissLoading();
        mLogoutBtn.setVisibility(View.GONE);
        mLogoutTxt.setVisibility(View.GONE);
    }

    @Override
    public void showUgcCounts(String noteUgcCount, String taskUgcCount, String festivalUgcCount) {
        // Counts are shown exactly as the given strings; calls arriving while detached are
        // dropped.
        if(homepageActivity ==null||!isAdded()){
            return;
        }
        mNoteNumTxt.setText(noteUgcCount);
        mTaskNumTxt.setText(taskUgcCount);
        mFestivalNumTxt.setText( festivalUgcCount);
    }

    @Override
    public void showLoginNote(String nickName, final int loginType) {
        final ConfirmDialog dialog = new ConfirmDialog(homepageActivity);
        dialog.setTitleText(getResources().getString(R.string.warn));
        dialog.setMessageText(nickName + getResources().getString(R.string.manager_login_user_dialogMsg));
        dialog.setPositiveButton(getResources().getString(R.string.manager_continue), v -> {
            if (loginType == 2) {
                QqAuth.getInstance(homepageActivity.getApplicationContext()).clearSession();
            } else if (loginType == 1) {
                SinaAuth.getInstance(homepageActivity.getApplicationContext()).clearSession();
            } else if (loginType == 3) {
                RenrenAuth.getInstance(homepageActivity.getApplicationContext()).clearSession();
            } else if (loginType == 4) {
                BaiduAuth.getInstance(homepageActivity.getApplicationContext()).clearSession();
            } else if (loginType == 5) {
                CalendarSyncManager.getInstance(homepageActivity.getApplicationContext()).clearSession();
            } else if (loginType == 6) {
                XiaoMiTokenStore.getInstance(homepageActivity.getApplicationContext()).clear();
            }
            presenter.clearData(homepageActivity);

        });
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
        dialog.show();
    }

}
