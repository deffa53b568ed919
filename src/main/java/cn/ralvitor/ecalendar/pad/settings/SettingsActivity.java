/*
 * Shows the settings screen. onCreate loads the sync and update preference singletons and device
 * info, then initViews binds every row to this activity's single onClick, which mostly opens a
 * sub-screen and logs a click event. onResume reapplies theme colours when
 * MainActivity.themeChanged is set and shows the logout row only while a uid is stored. Once per
 * instance, it also posts DelayedResumeTask after 500 ms. Update checks and account clearing run
 * on helper threads built with this activity, and the logout click sends message 16 to handler, a
 * SettingsMessageHandler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.settings.cover.CoverStoryActivity;
import cn.ralvitor.ecalendar.pad.settings.skin.DiySkinActivity;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.pad.tools.history.HelpActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.update2.UpdateDialog;
import cn.ralvitor.ecalendar.pad.update2.UpdateInfo;
import cn.ralvitor.ecalendar.pad.update2.UpdatePreferences;
import cn.ralvitor.padcalendar.R;

public class SettingsActivity extends EFragmentActivity implements View.OnClickListener {
    Dialog dialog = null;
    /**
     * Set to this in onCreate and used as the context for dialogs, intents and view helpers.
     */
    Activity activity;
    private ETIconButtonTextView backButton;
    private TextView themeText, statusBarText, calendarText, ringText, weatherText, accountDataText, aboutUsText;
    private LinearLayout clearCacheLayout;
    private TextView privateText, logoutText;
    private TextView timeManagerText;
    private TextView newVersionText, newVersionCodeText;
    LinearLayout logoutLayout;
    private LinearLayout mainLayout;
    private ETADLayout checkUpdateLayout;
    private RelativeLayout feedLayout;
    private ObservableScrollView scrollView;

    /**
     * Read for the uid on every resume and on the logout and time-manager clicks. An empty uid
     * hides the logout row and sends the time-manager row to LoginTransActivity.
     */
    SyncPrefs accountManager;
    DeviceInfo deviceInfo;

    UpdatePreferences updateManager;
    /**
     * Only read here by showUpdateDialog, which does nothing while this is null.
     */
    UpdateInfo updateInfo;
    ProgressDialog progressDialog;

    private TextView feedBackHotText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.settingsactivity);
        accountManager = SyncPrefs.getInstance(activity);
        updateManager = UpdatePreferences.getInstance(this);
        deviceInfo = new DeviceInfo(activity);
        // initViews must run after updateManager and deviceInfo are set, because updateVersionInfo
        // inside it reads both.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event on every resume, including each return from a sub-screen.
        StatisticsUtil.onEvent("page_view", -115, 15, 0, "", "");
        applyWindowStyle(mainLayout);
        // initViews has already applied the theme colours once at creation, so this reapplies them
        // only when the flag is set. The flag is read here but never reset.
        if (MainActivity.themeChanged == true) {
            ViewUtils.applyTheme(backButton, this);
            ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
            ViewUtils.setStrokeStyle(logoutText, 2, AppConfig.themeColor, AppConfig.themeColor);
        }
        // Checked on every resume, so the logout row reflects a uid stored or cleared while this
        // screen was in the background.
        if (TextUtils.isEmpty(accountManager.getUid())) {
            logoutLayout.setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
        }
        // hasPostedDelay stays true for the life of this instance. As a result, DelayedResumeTask
        // runs at most once, 500 ms after the first resume, even though onResume runs again after
        // each sub-screen closes.
        if (!hasPostedDelay) {
            hasPostedDelay = true;
            handler.postDelayed(new DelayedResumeTask(this), 500);
        }

    }

    private boolean hasPostedDelay = false;


    /**
     * Asks before clearing the cache. OK runs BackUpClickListener with this activity, and Cancel
     * runs NoOpClickListener.
     */
    private void showClearCacheDialog() {
        ConfirmDialog dialog = new ConfirmDialog(SettingsActivity.this);
        dialog.setTitleText(getString(R.string.setting_clear_cache));
        dialog.setMessageText(getString(R.string.settings_clear_content));
        dialog.setPositiveButton(getString(R.string.btn_ok), new BackUpClickListener(this));
        dialog.setNegativeButton(getString(R.string.btn_cancel), new NoOpClickListener(this));
        dialog.show();
    }

    /**
     * Created during field initialisation, so it already exists when onCreate and onResume run;
     * onResume posts the delayed task to it and the logout click sends message 16 through it.
     */
    Handler handler = new SettingsMessageHandler(this);


    /**
     * Looks up each row, points its clicks at this activity's onClick and sets its initial state.
     * It must run after setContentView, since every findViewById here depends on that layout.
     */
    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.LinearLayout01);

        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);

        themeText = (TextView) findViewById(R.id.text_setting_theme);
        statusBarText = (TextView) findViewById(R.id.text_setting_statusbar);
        calendarText = (TextView) findViewById(R.id.text_settings_calendar);
        ringText = (TextView) findViewById(R.id.text_settings_ring);
        weatherText = (TextView) findViewById(R.id.text_settings_weather);
        accountDataText = (TextView) findViewById(R.id.text_settings_account_data);
        aboutUsText = (TextView) findViewById(R.id.text_about_us);

        clearCacheLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_clear_cache);
        newVersionText = (TextView) findViewById(R.id.tv_more_isnewversion);
        newVersionCodeText = (TextView) findViewById(R.id.tv_more_isnewversion_code);

        backButton.setOnClickListener(this);
        themeText.setOnClickListener(this);
        statusBarText.setOnClickListener(this);
        calendarText.setOnClickListener(this);
        ringText.setOnClickListener(this);
        weatherText.setOnClickListener(this);
        accountDataText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        privateText = (TextView) findViewById(R.id.tv_private);
        privateText.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_cover_story)).setOnClickListener(this);
        logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
        logoutText = (TextView) findViewById(R.id.text_logout);
        // Gives the logout button a stroke of width 2 in AppConfig.themeColor for both colours;
        // onResume repeats this call after a theme change.
        ViewUtils.setStrokeStyle(logoutText, 2, AppConfig.themeColor, AppConfig.themeColor);
        logoutText.setOnClickListener(this);
        // Must follow the two findViewById calls for the version views above, since
        // updateVersionInfo writes to both.
        updateVersionInfo();
        ViewUtils.applyTheme(backButton, activity);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), activity);
        timeManagerText = (TextView) findViewById(R.id.tv_time_manager);
        timeManagerText.setOnClickListener(this);
        feedLayout = (RelativeLayout) findViewById(R.id.layout_feed);
        feedLayout.setOnClickListener(this);
        // Looked up here because the layout_feed click hides it.
        feedBackHotText = (TextView) findViewById(R.id.tv_feed_back_hot);
        // The feedback hint reads a stored flag that the feedback row's click clears. The view
        // is set here at creation and hidden again by that click.
        feedBackHotText.setVisibility(SettingsPrefs.isFeedBackHotVisible() ? View.VISIBLE : View.GONE);

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView1);
        scrollView.setScrollViewListener(new SettingsScrollListener(this));

        checkUpdateLayout = (ETADLayout) findViewById(R.id.et_checkUpdate);
        checkUpdateLayout.setOnClickListener(this);
        // The update row is an ETADLayout; its click is reported through reportClick in onClick.
        checkUpdateLayout.setAdInfo(-1151L, 15, 0);

    }


    /**
     * A non-empty update code shows the new-version label and the code in red. An empty or null
     * code hides the label and shows the current-version string followed by deviceInfo's version
     * name in the color_999999 resource.
     */
    final void updateVersionInfo() {
        String updateCode = updateManager.getUpdateCode();
        if (!TextUtils.isEmpty(updateCode)) {
            newVersionText.setVisibility(View.VISIBLE);
            newVersionCodeText.setTextColor(getResources().getColor(R.color.red));
            newVersionCodeText.setText(updateCode);
        } else {
            newVersionText.setVisibility(View.GONE);
            newVersionCodeText.setTextColor(getResources().getColor(R.color.color_999999));
            newVersionCodeText.setText(getResources().getString(R.string.visioncode_now) + deviceInfo.getVersionName());
        }
    }

    /**
     * Does nothing when alive is false or updateInfo is still null, so no dialog is built for a
     * finished activity.
     */
    final void showUpdateDialog() {
        if (alive && updateInfo != null) {
            UpdateDialog dialog = new UpdateDialog(activity, 1);
            dialog.bindInfo(updateInfo);
            dialog.show();
        }
    }

    /**
     * Returns at once when alive is false. Type 1 builds a notice with a single OK button as the
     * negative button. Type 2 adds a positive button that runs SettingsClickListener. Any
     * exception from building or showing the dialog is printed and swallowed.
     */
    final void showNoticeDialog(int type) {
        if (!alive) return;
        try {
            ConfirmDialog dialog = new ConfirmDialog(SettingsActivity.this);
            if (type == 1) {
                dialog.setTitleText(getResources().getString(R.string.settingsActivity_9));
                dialog.setMessageText(getResources().getString(R.string.settingsActivity_7));
                dialog.setNegativeButton(getResources().getString(R.string.btn_ok), null);
            } else if (type == 2) {
                dialog.setTitleText(getResources().getString(R.string.notice));
                dialog.setMessageText(getResources().getString(R.string.settingsActivity_8));
                dialog.setNegativeButton(getResources().getString(R.string.settingsActivity_6), null);
                dialog.setPositiveButton(getResources().getString(R.string.settingsActivity_10), new SettingsClickListener(this));
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a new SettingsUpdateThread on each call. onClick reaches this only after the network
     * check passes.
     */
    final void checkUpdate() {
        new SettingsUpdateThread(this).start();
    }


    /**
     * The top padding is the status bar height plus 46 dp in pixels, e.g. 50 + 92 = 142 px when
     * the bar is 50 px and 46 dp converts to 92 px. It is passed with the scroll view and
     * AppConfig.screenHeight to ETADExposureUtil, and any failure is printed and ignored.
     */
    final void reportExposure() {
        try {
            int padding = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46);
            ETADExposureUtil.reportExposure(scrollView, padding, AppConfig.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on view id. Most rows open a sub-screen and log a click event with a fixed id;
     * ids without a case fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.text_settings_ring:
                startActivity(new Intent(SettingsActivity.this, RemindSettingActivity.class));
                StatisticsUtil.onEvent("click", -403, 15, 0, "", "");
                break;
            case R.id.text_settings_weather:
                startActivity(new Intent(SettingsActivity.this, WeatherSettingActivity.class));
                StatisticsUtil.onEvent("click", -404, 15, 0, "", "");
                break;
            case R.id.text_settings_calendar:
                startActivity(new Intent(SettingsActivity.this, CalendarSettingActivity.class));
                StatisticsUtil.onEvent("click", -402, 15, 0, "", "");
                break;
            case R.id.text_setting_theme:
                StatisticsUtil.onEvent("click", -113, 15, 0, "", "");
                Intent intent = new Intent(activity, DiySkinActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.text_setting_statusbar:
                startActivity(new Intent(SettingsActivity.this, WeatherNotificationSettingActivity.class));
                StatisticsUtil.onEvent("click", -401, 15, 0, "", "");
                break;
            case R.id.text_settings_account_data:
                startActivity(new Intent(SettingsActivity.this, AccountAndDataActivity.class));
                StatisticsUtil.onEvent("click", -405, 15, 0, "", "");
                break;
            case R.id.tv_private:
                startActivity(new Intent(activity, PrivateSettingActivity.class));
                break;
            case R.id.tv_cover_story:
                startActivity(new Intent(SettingsActivity.this, CoverStoryActivity.class));
                StatisticsUtil.onEvent("click", -407, 15, 0, "", "");
                break;
            case R.id.text_about_us:
                startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
                StatisticsUtil.onEvent("click", -409, 15, 0, "", "");
                break;
            case R.id.linearLayout_settings_clear_cache:
                showClearCacheDialog();
                StatisticsUtil.onEvent("click", -406, 15, 0, "", "");
                break;
            case R.id.text_logout:
                // Nothing is sent unless both a uid and a login type are stored, though the click
                // event is logged either way. The type is parsed as an int to choose the note
                // appended to the stored user name, e.g. "0" appends loginNote_zhwnl. Numbers
                // outside 0 to 6 leave the name unchanged.
                if (!TextUtils.isEmpty(accountManager.getUid())) {
                    String type = accountManager.getLoginType();
                    if (!TextUtils.isEmpty(type)) {
                        String content = AccountPrefs.getInstance(SettingsActivity.this).getUserName();
                        int num = Integer.valueOf(type);
                        switch (num) {
                            case 0:
                                content += getResources().getString(R.string.loginNote_zhwnl);
                                break;
                            case 1:
                                content += getResources().getString(R.string.loginNote_sina);
                                break;
                            case 2:
                                content += getResources().getString(R.string.loginNote_qq);
                                break;
                            case 3:
                                content += getResources().getString(R.string.loginNote_renren);
                                break;
                            case 4:
                                content += getResources().getString(R.string.loginNote_baidu);
                                break;
                            case 5:
                                content += getResources().getString(R.string.loginNote_weixin);
                                break;
                            case 6:
                                content += getResources().getString(R.string.loginNote_xiaomi);
                                break;
                        }
                        // Message 16 carries the parsed login type as obj and the composed text
                        // under "msg" in the bundle returned by getData(). On Android, that call
                        // creates an empty bundle if the message has none.
                        Message msg = handler.obtainMessage(16, num);
                        msg.getData().putString("msg", content);
                        handler.sendMessage(msg);
                    }
                }
                StatisticsUtil.onEvent("click", -410, 15, 0, "", "");
                break;
            case R.id.tv_time_manager:
                // Without a stored uid, this row opens the login screen instead of
                // UserInfoCenterActivity.
                if (TextUtils.isEmpty(accountManager.getUid())) {
                    startActivity(new Intent(this, LoginTransActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), UserInfoCenterActivity.class));
                }
                break;
            case R.id.et_checkUpdate:
                // The click is reported to the ad layout before the connectivity check, so it is
                // counted even when the device is offline and the method returns early.
                checkUpdateLayout.reportClick();
                if (!HttpManager.isNetworkAvailable(this)) {
                    ViewUtils.showToast(this, getString(R.string.netException));
                    return;
                }
                checkUpdate();
                break;

            case R.id.layout_feed:
                // The flag is cleared and the hint hidden before help opens.
                SettingsPrefs.setFeedBackHotVisible(false);
                feedBackHotText.setVisibility(View.GONE);
                HelpActivity.launch(activity, 0);

                break;
            default:
                break;
        }
    }

    /**
     * Starts a ClearAccountThread.
     */
    public void startClearAccount() {
        new ClearAccountThread(this).start();
    }
}
