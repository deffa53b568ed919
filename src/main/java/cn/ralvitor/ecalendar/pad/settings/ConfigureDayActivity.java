/*
 * Configures a widget that uses R.layout.widget: it shows the 4x1 preview over the current
 * wallpaper, a seek bar sets the transparency, and save stores style and alpha, pushes the layout
 * and reports RESULT_OK. onCreate first sets RESULT_CANCELED with the widget id, so leaving by the
 * back button or any other way reports a cancel. A help link opens WebViewActivity, routed through
 * ECalendar when storage permission is missing, and another link opens the auto-start settings
 * through SelfStartHelper.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.config.ApiConstants;
import cn.ralvitor.ecalendar.pad.manager.SelfStartHelper;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

public class ConfigureDayActivity extends ConfigureBaseActivity implements
        View.OnClickListener {
    ImageView bgImage;
    private ImageView bgImage2x1;
    private ImageView bgImage4x2;
    private ImageView bgImage4x3;
    private ImageView bgImage4x4;
    private RelativeLayout backButton;
    private RelativeLayout saveButton;
    /**
     * Left at 0 when the launch intent has no extras.
     */
    private int appWidgetId;
    private SeekBar sb;
    TextView alphaText;
    private SettingsManager widgetConfig;
    private Context context;
    /**
     * Saved together with styleId; it starts at 255.
     */
    int alpha = 255;
    private TextView textHowSync;
    private TextView widget_opfs;
    private int styleId = 1;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_widgetset_save) {
            // styleId and alpha are joined without a separator, so styleId 1 with alpha 128 gives
            // "1128".
            widgetConfig.putString("widget" + appWidgetId, styleId + "" + alpha);
            // updateWidget sets RESULT_OK before finish(), so the host receives the success
            // result.
            updateWidget();
            finish();
        } else if (id == R.id.btn_widgetset_back) {
            finish();
        } else if (id == R.id.tv_how_sync) {
            Intent intent;
            // Without storage permission ECalendar is started instead, with LaunchLoadingView's
            // extras naming WebViewActivity as the page to go to; the web extras below are added
            // to whichever intent was chosen.
            if (PermissionUtils.hasStoragePermission(this)) {
                intent = new Intent(this, WebViewActivity.class);
            } else {
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA,
                        7);
                intent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, WebViewActivity.class);
            }
            intent.putExtra("isFromWidget", true);
            intent.putExtra("webTitle", getResources().getString(R.string.settings_widget_stop));
            intent.putExtra("webUrl", ApiConstants.WIDGET_STOP_HELP_URL);
            startActivity(intent);
        } else if (id == R.id.tv_self_start) {
            StatisticsUtils.logEvent("click", -802L,
                    22, 0, "", "");
            SelfStartHelper.openAutoStartSettings(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            // Only updateWidget replaces this with RESULT_OK, so back and every other exit report
            // a cancel.
            setResult(RESULT_CANCELED, resultValue);
        }

        widgetConfig = SettingsManager.getInstance(context);
        initViews();
    }

    private void initViews() {
        bgImage = (ImageView) findViewById(R.id.img_bg);
        // Only the 4x1 background preview is visible; the previews for the other sizes are hidden.
        bgImage.setVisibility(View.VISIBLE);
        bgImage2x1 = (ImageView) findViewById(R.id.img_bg2x1);
        bgImage2x1.setVisibility(View.GONE);
        bgImage4x2 = (ImageView) findViewById(R.id.img_bg4x2);
        bgImage4x2.setVisibility(View.GONE);
        bgImage4x3 = (ImageView) findViewById(R.id.img_bg4x3);
        bgImage4x3.setVisibility(View.GONE);
        bgImage4x4 = (ImageView) findViewById(R.id.img_bg4x4);
        bgImage4x4.setVisibility(View.GONE);
        bgImage.setImageResource(R.drawable.widget_b_10);
        ImageView preImg = (ImageView) findViewById(R.id.img_bg_preview);
        preImg.setImageResource(R.drawable.widget_4_1);
        backButton = (RelativeLayout) findViewById(R.id.btn_widgetset_back);
        saveButton = (RelativeLayout) findViewById(R.id.btn_widgetset_save);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        alphaText = (TextView) findViewById(R.id.tv_widgetset_num);
        sb = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
        textHowSync = (TextView) findViewById(R.id.tv_how_sync);
        textHowSync.setOnClickListener(this);
        widget_opfs = (TextView) findViewById(R.id.tv_self_start);
        widget_opfs.setOnClickListener(this);
        sb.setOnSeekBarChangeListener(new ConfigureDaySeekBarListener(this));
        ImageView img = (ImageView) findViewById(R.id.img_widgetset_bg);
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(this);
        // The wallpaper is drawn behind the preview, so the chosen transparency is shown against
        // it.
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        img.setImageDrawable(wallpaperDrawable);
        // This is set after the listener is attached, so the initial value passes through
        // ConfigureDaySeekBarListener and updates the text and alpha.
        sb.setProgress(100);
    }

    public void updateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);
        // The pushed RemoteViews is the bare layout; no click intents are set on it here.
        appWidgetManager.updateAppWidget(appWidgetId, views);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // This broadcast carries only an action and no widget id, unlike the result intent built
        // alongside it.
        BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET4X1_STARTDIALOG");
        setResult(RESULT_OK, resultValue);
    }


}
