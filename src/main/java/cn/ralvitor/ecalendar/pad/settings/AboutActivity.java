/*
 * Shows the about screen. onCreate looks up each tappable view and registers this activity as its
 * one click listener, and onClick dispatches on view identity to mail, store, web or settings
 * screens. Logo taps are counted through lastClickTime and clickCount; a fast enough series
 * reveals a device information dialog and the network check row. Each resume logs a page-view
 * statistics event.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.padcalendar.R;

public class AboutActivity extends EFragmentActivity implements View.OnClickListener {
    private ETIconButtonTextView backButton;
    private TextView versionText, userProtocolText, privacyText;
    private LinearLayout rootLayout, checkLayout;
    private LinearLayout cooperationLayout, ratingLayout, weiboLayout;
    /**
     * Start time of the current logo tap series. Together with clickCount and clickIntervalMs it
     * forms the counter for the hidden dialog.
     */
    long lastClickTime =0;
    /**
     * Number of logo taps after the first tap of the current series.
     */
    int clickCount = 0;
    final long clickIntervalMs = 1000;
    private ImageView logoImage;

    /**
     * Opens a mail compose screen for the feedback address through ACTION_SENDTO, with an empty
     * subject and body. If no app can handle it, startActivity throws and a toast is shown
     * instead.
     */
    private void sendFeedbackEmail() {
        try {
            Uri uri = Uri.parse("mailto:" + "feedback@calendar.example");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra(Intent.EXTRA_SUBJECT, "");
            it.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(it);
        } catch (Exception e) {
            ViewUtils.showToast(AboutActivity.this, R.string.settingsActivity_0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == logoImage) {
            long time = System.currentTimeMillis();
            // The window is measured from the first tap of a series, not from the previous tap,
            // because lastClickTime only moves on reset. Example: taps at 0, 200, 400, 600 and 800
            // ms give counts 0, 1, 2, 3 and 4 and open the dialog. A tap at 1100 ms starts a new
            // series at 0.
            if(time - lastClickTime > clickIntervalMs) {
                lastClickTime = time;
                clickCount = 0;
            } else {
                clickCount++;
            }

            // Tapping the logo five times in quick succession shows the debug info dialog
            if(clickCount==4) {
                ConfirmDialog dialog = new ConfirmDialog(AboutActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setPositiveVisible(true);
                dialog.setNegativeVisible(false);
                dialog.setPositiveButton("确定", null);
                dialog.setTitleText("信息");
                DeviceInfo deviceInfo = new DeviceInfo(this.getApplicationContext());
                // The message lists the package, channel, version name and code, OS version,
                // device model, stored IMEI, an MD5 of the joined device prefix and suffix, and
                // the sync UID.
                dialog.setMessage("pkg："+this.getPackageName()
                        +"\nchannel："+DeviceInfo.getChannel(this.getApplicationContext())
                        +"\nversionName:"+deviceInfo.getVersionName()
                        +"\nversionCode:"+deviceInfo.getVersionCode()
                        +"\nOS_version:"+deviceInfo.getOsVersion()
                        +"\nPhoneModel:"+ DeviceInfo.getDeviceModel()
                        +"\nimei:"+ AppSettings.getInstance(this.getApplicationContext()).getImei()
                        +"\ndevice_id:"+ ViewUtils.md5((CalendarShowType.getDevicePrefix()+CalendarShowType.getDeviceSuffix()).getBytes())
                        +"\nUID:"+ SyncPrefs.getInstance(this).getUid()
                );
                dialog.show();
                // The network check row is made visible here. Its click opens NetCheckActivity.
                checkLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == backButton) {
            finish();
        } else if (v == cooperationLayout) {
            sendFeedbackEmail();
        } else if (v == ratingLayout) {
            try {
                // Asks a store app to show this package's details page. If no store is installed,
                // startActivity throws and the exception is caught below.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            } catch (Exception e) {
                // The toast is built with the application context, not with this activity.
                ViewUtils.showToast(ApplicationManager.appContext, getString(R.string.sorry_has_no_market));
            }
        } else if (v == weiboLayout) {
            Intent it = new Intent(AboutActivity.this, WebViewActivity.class);
            it.putExtra("webUrl", getString(R.string.aboutUs_weibo));
            startActivity(it);
        } else if (v == userProtocolText) {
            startActivity(new Intent(AboutActivity.this, UserProtocolActivity.class));
        } else if (v == checkLayout) {
            startActivity(new Intent(AboutActivity.this, NetCheckActivity.class));
        } else if (v == privacyText) {
            WebViewActivity.openUrl(AboutActivity.this,ViewUtils.getPrivacyUrl(this));
        }else if(v.getId()==R.id.cl_beian){
            WebViewActivity.openUrl(this, getString(R.string.aboutUs_beian_url));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // onClick compares views by reference, so every field it checks must be assigned here
        // before a click can arrive.
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyWindowStyle(rootLayout);
        cooperationLayout = (LinearLayout) findViewById(R.id.ll_about_hezuo);
        cooperationLayout.setOnClickListener(this);
        ratingLayout = (LinearLayout) findViewById(R.id.ll_about_pingfen);
        ratingLayout.setOnClickListener(this);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_about_weibo);
        weiboLayout.setOnClickListener(this);
        userProtocolText = (TextView) findViewById(R.id.text_user_xieyi);
        userProtocolText.setOnClickListener(this);
        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        checkLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        DeviceInfo deviceInfo = new DeviceInfo(this.getApplicationContext());
        // The version label is the app_name3 string followed directly by the version name, with no
        // separator.
        versionText.setText(getString(R.string.app_name3) + deviceInfo.getVersionName());

        privacyText = (TextView) findViewById(R.id.text_privacy);
        privacyText.setOnClickListener(this);
        logoImage = (ImageView) findViewById(R.id.imageView2);
        logoImage.setOnClickListener(this);

        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.cl_beian).setOnClickListener(this);
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from a child screen counts as another page view.
        StatisticsUtil.onEvent("page_view", -409, 15, 0, "", "");
    }
}
