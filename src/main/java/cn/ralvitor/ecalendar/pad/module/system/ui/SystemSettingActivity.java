/*
 * Runs a settings screen whose views and listeners ButterKnife binds in onCreate. Every click goes
 * to onViewClicked, which switches on the view id to open a sub-settings activity, confirm a cache
 * clear, or start an update check. The activity implements CheckUpdateView and passes itself to
 * SystemSettingPresenter calls. showUpdate and showDownloadDialog are the callbacks through which
 * update results reach the screen. A version check starts right after binding, and the update
 * dialogs open only while the inherited alive flag is set.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.CheckUpdateBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.setting.presenter.SystemSettingPresenter;
import cn.ralvitor.ecalendar.pad.update.CheckUpdateView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.CalendarSettingActivity;
import cn.ralvitor.ecalendar.pad.settings.PrivateSettingActivity;
import cn.ralvitor.ecalendar.pad.settings.RemindSettingActivity;
import cn.ralvitor.ecalendar.pad.settings.WeatherNotificationSettingActivity;
import cn.ralvitor.ecalendar.pad.settings.WeatherSettingActivity;
import cn.ralvitor.ecalendar.pad.settings.skin.DiySkinActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.update2.UpdateDialog;
import cn.ralvitor.padcalendar.R;

/**
 * getPresenterClass and getModelClass name the presenter and view types for BaseActivity. The
 * inherited presenter field is used throughout this class.
 */
public class SystemSettingActivity extends BaseActivity<SystemSettingPresenter, CheckUpdateView> implements CheckUpdateView {

    // Views are bound by SystemSettingActivity_ViewBinding
    ETIconButtonTextView mButtonBack;
    TextView mTvTitle;
    LinearLayout mLinearLayout01;
    /**
     * Holds the version text. showDownloadDialog overwrites it with each message it receives.
     */
    TextView mTvMoreIsnewversionCode;
    /**
     * Shown only after showDownloadDialog gets isFinish true. Otherwise it is set to GONE, which
     * takes no layout space.
     */
    ImageView mSystemCheckUpdateMoreView;
    /**
     * The check-update row. checkUpdateOnStart gives it ad info, and onViewClicked reports clicks
     * on it before checking the network.
     */
    ETADLayout mEtCheckUpdate;

    @Override
    protected Class<SystemSettingPresenter> getPresenterClass() {
        return SystemSettingPresenter.class;
    }

    @Override
    protected Class<CheckUpdateView> getModelClass() {
        return CheckUpdateView.class;
    }

    @Override
    public void showUpdate(CheckUpdateBean o) {
        switch (o.status) {
            case 10:
                presenter.checkVersion(this);
                // Both us and its update info are null-checked, so bindInfo never gets null. No
                // dialog opens unless alive is set.
                if (alive && o.us != null && o.us.getUpdateInfo() != null) {
                    UpdateDialog updateDialog = new UpdateDialog(this, 1);
                    updateDialog.bindInfo(o.us.getUpdateInfo());
                    updateDialog.show();
                }
                break;
            case 12:
                presenter.checkVersion(this);
                showUpdateDialog(1);
                break;

            // Unlike 10 and 12, this status does not repeat the version check. The dialog's
            // confirm button starts a new update check instead.
            case 13:
                showUpdateDialog(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDownloadDialog(String msg, boolean isFinish) {
        // For example, a call with isFinish false sets the text and hides the image. A later call
        // with true sets the new text and shows it.
        mTvMoreIsnewversionCode.setText(msg);
        if (isFinish) {
            mSystemCheckUpdateMoreView.setVisibility(View.VISIBLE);
        } else {
            mSystemCheckUpdateMoreView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        // Binding must come before checkUpdateOnStart, which calls setAdInfo on mEtCheckUpdate.
        // Before binding that field is still null.
        ButterKnife.bind(this);

        checkUpdateOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These steps run on every resume, not only at creation, so the window style and theme are
        // applied again each time the screen returns to the foreground.
        StatisticsUtil.logEvent("page_view", -8871L, 15, 0, "", "");

        applyWindowStyle(mLinearLayout01);
        ViewUtils.applyTheme(mButtonBack, this);
        ViewUtils.applyTheme(mTvTitle, this);
    }

    /**
     * The shared target of every debounced listener set by the binding. It chooses the action by
     * view id; ids without a case do nothing.
     */
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.button_back:
                exitActivity();
                break;
            case R.id.text_setting_theme:
                StatisticsUtil.logEvent("click", -113L, 15, 0, "", "");
                intent = new Intent(SystemSettingActivity.this, DiySkinActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;

            case R.id.text_setting_statusbar:
                intent = new Intent(this, WeatherNotificationSettingActivity.class);
                startActivity(intent);
                StatisticsUtil.logEvent("click", -401L, 15, 0, "", "");
                break;
            case R.id.text_settings_calendar:
                intent = new Intent(this, CalendarSettingActivity.class);
                startActivity(intent);
                StatisticsUtil.logEvent("click", -402L, 15, 0, "", "");
                break;
            case R.id.text_settings_ring:
                intent = new Intent(this, RemindSettingActivity.class);
                startActivity(intent);
                StatisticsUtil.logEvent("click", -403L, 15, 0, "", "");
                break;
            case R.id.text_settings_weather:
                intent = new Intent(this, WeatherSettingActivity.class);
                startActivity(intent);
                StatisticsUtil.logEvent("click", -404L, 15, 0, "", "");
                break;
            case R.id.linearLayout_settings_clear_cache:
                showClearCacheDialog();
                StatisticsUtil.logEvent("click", -406L, 15, 0, "", "");
                break;


            case R.id.et_checkUpdate:
                mEtCheckUpdate.reportClick();
                // Without a network the toast shows and the method returns before
                // presenter.checkUpdate. The click has already been reported by then.
                if (!HttpManager.isNetworkAvailable(this)) {
                    ViewUtils.showToast(this, getString(R.string.netException));
                    return;
                }
                presenter.checkUpdate(this);
                break;

            case R.id.tv_private:
                intent = new Intent(this, PrivateSettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 展示清空缓存对话框
     */
    private void showClearCacheDialog() {
        // A new dialog is built on each click, so the cache is cleared only through the confirm
        // step.
        ConfirmDialog clearCacheDialog = new ConfirmDialog(SystemSettingActivity.this);
        clearCacheDialog.setTitleText(getString(R.string.setting_clear_cache));
        clearCacheDialog.setMessageText(getString(R.string.settings_clear_content));
        // Only the confirm button clears the cache. Cancel runs an empty listener and changes
        // nothing.
        clearCacheDialog.setPositiveButton(getString(R.string.btn_ok), v -> presenter.clearCache(SystemSettingActivity.this));
        clearCacheDialog.setNegativeButton(getString(R.string.btn_cancel), v1 -> {
        });
        clearCacheDialog.show();

    }

    /**
     * Asks the presenter for the current version as soon as the screen is created, then attaches
     * ad info to the check-update row.
     */
    private void checkUpdateOnStart() {
        presenter.checkVersion(SystemSettingActivity.this);
        mEtCheckUpdate.setAdInfo(-1151L, 15, 0);
    }

    /**
     * 显示对话框
     *
     * @param type 对话框类型（1 或 2）
     */
    private void showUpdateDialog(int type) {
        // Type 1 sets a title, a message and one OK button. Type 2 adds a confirm button that
        // calls presenter.checkUpdate again. Any other type shows the dialog with none of these
        // set.
        try {
            if (alive) {
                ConfirmDialog updateDialog = new ConfirmDialog(SystemSettingActivity.this);
                if (type == 1) {
                    updateDialog.setTitleText(getResources().getString(R.string.settingsActivity_9));
                    updateDialog.setMessageText(getResources().getString(R.string.settingsActivity_7));
                    updateDialog.setNegativeButton(getResources().getString(R.string.btn_ok), null);
                } else if (type == 2) {
                    updateDialog.setTitleText(getResources().getString(R.string.notice));
                    updateDialog.setMessageText(getResources().getString(R.string.settingsActivity_8));
                    updateDialog.setNegativeButton(getResources().getString(R.string.settingsActivity_6),
                            null);
                    updateDialog.setPositiveButton(getResources().getString(R.string.settingsActivity_10),
                            v -> presenter.checkUpdate(SystemSettingActivity.this));
                }
                updateDialog.show();
            }
        } catch (Exception e) {
            // An exception while building or showing the dialog is printed and swallowed, so the
            // screen keeps running.
            e.printStackTrace();
        }
    }
}
