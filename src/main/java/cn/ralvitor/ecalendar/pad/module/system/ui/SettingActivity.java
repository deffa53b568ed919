/*
 * Settings screen. onCreate binds the views, hides the logout row when no user id is stored, and
 * may show a one-time guide over the collection entry. onResume re-applies the current theme
 * colour each time the screen returns. onViewClicked receives every bound click and dispatches by
 * view id, either opening another screen and logging a statistics event, or asking the presenter
 * to log out. The activity also implements the UpdateView callbacks showError, hideLoading and
 * onLogoutSuccess.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.bus.event.AccountClearedEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.setting.presenter.SettingPresenter;
import cn.ralvitor.ecalendar.pad.update.UpdateView;
import cn.ralvitor.ecalendar.pad.settings.AboutActivity;
import cn.ralvitor.ecalendar.pad.settings.AccountAndDataActivity;
import cn.ralvitor.ecalendar.pad.settings.UserInfoCenterActivity;
import cn.ralvitor.ecalendar.pad.settings.cover.CoverStoryActivity;
import cn.ralvitor.ecalendar.pad.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide.GuideBuilder;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide.GuideMaskLayout;
import cn.ralvitor.ecalendar.pad.tools.history.HelpActivity;
import cn.ralvitor.ecalendar.pad.tools.read.ui.MineCollectActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity<SettingPresenter, UpdateView> implements UpdateView {
    ETIconButtonTextView mButtonBack;
    TextView mTvTitle;
    TextView mTextLogout;
    TextView mTextCollection;
    LinearLayout mLinearLayout01;
    LinearLayout mLlLogout;
    /**
     * Assigned in initUserInfo during onCreate; onViewClicked reads it, so clicks depend on
     * onCreate having finished.
     */
    private SyncPrefs userManager;
    private GuideMaskLayout collectionGuide;

    /**
     * Must run after ButterKnife.bind, because it touches mLlLogout and, through
     * showCollectionGuide, mTextCollection.
     */
    private void initUserInfo() {
        userManager = SyncPrefs.getInstance(this);
        String userName = userManager.getUserId();
        // A null or empty id hides the logout row; nothing in this class makes it visible again.
        if (StringUtils.isEmpty(userName))
            mLlLogout.setVisibility(View.GONE);
        showCollectionGuide();
    }

    /**
     * Uses a flag in AlarmSettingCache to decide whether to show the guide. It builds one guide
     * builder on the bottom side with a left margin, wraps it in a rounded-rectangle mask anchored
     * to mTextCollection that closes on touch, and adds that mask to the window's content view.
     */
    private void showCollectionGuide() {
        if (AlarmSettingCache.shouldShowCollectionGuide()) {
            List<GuideBuilder> builders = new ArrayList<>();
            GuideBuilder builder1 = new GuideBuilder(this);
            builder1.setSide(GuideBuilder.Side.BOTTOM);
            builder1.inflate(R.layout.layout_guide_collection);
            builder1.setMargin(getResources().getDimension(R.dimen.common_len_26px), 0, 0, 0);
            builders.add(builder1);
            collectionGuide = new GuideMaskLayout(this, builders, mTextCollection, false);
            collectionGuide.setType(GuideMaskLayout.Shape.ROUNDRECTF);
            collectionGuide.setConner((int) getResources().getDimension(R.dimen.common_len_14px));
            collectionGuide.setTouchDisMiss(true);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            // The flag is cleared only after the mask is actually added, so if the add is skipped
            // the guide is offered again next time.
            if (collectionGuide.getParent() == null) {
                contentView.addView(collectionGuide);
                AlarmSettingCache.setShouldShowCollectionGuide(false);
            }
        }
    }

    @Override
    protected Class<SettingPresenter> getPresenterClass() {
        return SettingPresenter.class;
    }

    @Override
    protected Class<UpdateView> getModelClass() {
        return UpdateView.class;
    }

    /**
     * Warns that userName is already logged in. Confirming clears the session store chosen by
     * typeSDK: each value from 1 to 6 picks one store, and any other value clears none. In every
     * case presenter.clearData runs afterwards; for example, typeSDK 3 clears the RenrenAuth
     * session and then clears the data.
     */
    @Override
    public void showError(String userName, int typeSDK) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getResources().getString(R.string.warn));
        dialog.setMessageText(userName + getResources().getString(R.string.manager_login_user_dialogMsg));
        dialog.setPositiveButton(getResources().getString(R.string.manager_continue), view -> {
            if (typeSDK == 2) {
                QqAuth.getInstance(getApplicationContext()).clearSession();
            } else if (typeSDK == 1) {
                SinaAuth.getInstance(getApplicationContext()).clearSession();
            } else if (typeSDK == 3) {
                RenrenAuth.getInstance(getApplicationContext()).clearSession();
            } else if (typeSDK == 4) {
                BaiduAuth.getInstance(getApplicationContext()).clearSession();
            } else if (typeSDK == 5) {
                CalendarSyncManager.getInstance(getApplicationContext()).clearSession();
            } else if (typeSDK == 6) {
                XiaoMiTokenStore.getInstance(getApplicationContext()).clear();
            }
            presenter.clearData(SettingActivity.this);
        });
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks its views up in this
        // layout, and bind before initUserInfo, which reads the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reading AppConfig.themeColor on every resume lets a colour chosen on another screen show up
     * on return. The logout button uses it for both colour arguments.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int themeColor = AppConfig.themeColor;
        ViewUtils.setRoundBackground(mTextLogout, 4, themeColor, themeColor);
        ViewUtils.applyTheme(mButtonBack, this);
        ViewUtils.applyTheme(mTvTitle, this);
        applyWindowStyle(mLinearLayout01);
    }

    /**
     * Every listener from SettingActivity_ViewBinding calls this method, and the switch on the
     * view id selects the branch. Ids that are not listed fall through to default and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.text_settings_account_data:
                startActivity(new Intent(this, AccountAndDataActivity.class));
                StatisticsUtils.logEvent("click", -405L, 15, 0, "",
                        "");
                break;
            case R.id.text_system_setting:
                startActivity(new Intent(this, SystemSettingActivity.class));
                StatisticsUtils.logEvent("click", -887L, 15, 0, "", "");
                break;
            case R.id.tv_time_manager:
                // With no stored user id the login screen opens; otherwise the user info centre
                // opens.
                if (TextUtils.isEmpty(userManager.getUserId())) {
                    startActivity(new Intent(this, LoginTransActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), UserInfoCenterActivity.class));
                }
                break;
            case R.id.text_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                StatisticsUtils.logEvent("click", -409L, 15, 0, "",
                        "");
                break;
            case R.id.tv_cover_story:
                startActivity(new Intent(this, CoverStoryActivity.class));
                StatisticsUtils.logEvent("click", -407L, 15, 0, "", "");
                break;
            case R.id.layout_feed:
                // Clears the feed guide flag before opening the help screen, so the guide is not
                // offered again.
                AlarmSettingCache.setShowFeedGuide(false);
                HelpActivity.launch(this, 0);
                break;
            case R.id.text_logout:
                // Sends the stored user id and server key; the success path ends in
                // onLogoutSuccess.
                presenter.logout(this, userManager.getUserId(), userManager.getServerKey());
                StatisticsUtils.logEvent("click", -410L, 15, 0, "",
                        "");
                break;
            case R.id.fl_collection:
                startActivity(new Intent(this, MineCollectActivity.class));
                StatisticsUtils.logEvent("click", -888L, 15, 0, "", "");
                break;
            default:
                break;
        }
    }

    /** Dismisses the progress dialog that the presenter's showProgressDialog() showed. */
    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Sends a broadcast so other components can react to the cleared data, then opens the login
     * screen with isForcedLogin set. It also posts AccountClearedEvent on the default EventBus and
     * hides the logout row. This activity itself stays open.
     */
    @Override
    public void onLogoutSuccess() {
        BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
        Intent intent = new Intent(this, RegistAndLoginActivity.class);
        intent.putExtra("isForcedLogin", true);
        startActivity(intent);
        de.greenrobot.event.EventBus.getDefault().post(new AccountClearedEvent());
        mLlLogout.setVisibility(View.GONE);
    }
}
