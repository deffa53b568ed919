/*
 * Runs the setup screen for the second 4x2 weather widget. It shows the widget_4_2_old preview
 * over the wallpaper and hands its seek bar to WeatherActivity2AlphaListener, which receives this
 * activity. onCreate reads the widget id and presets a cancelled result only when extras exist,
 * then initViews binds the controls. Save writes style then alpha under "widget" + id, and
 * updateWidget pushes widget_weather2, broadcasts that widget's dialog action and sets RESULT_OK.
 * The help and auto-start links do not close the screen.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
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
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.SelfStartHelper;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

public class ConfigureWeatherActivity2 extends ConfigureBaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Keeps the field default of 0 when the intent carries no extras; otherwise it holds the
	 * host-supplied id.
	 */
	private int appWidgetId;
	private SettingsManager prefs;
	private ImageView bgImage;
	private ImageView bgImage2x1;
	ImageView bgImage4x2;
	private ImageView bgImage4x3;
	private ImageView bgImage4x4;
	private RelativeLayout backButton;
	private RelativeLayout saveButton;
	private SeekBar alphaSeekBar;
	TextView numberText;
	private TextView syncView,selfStartView;
	/**
	 * Package-visible, so the same-package listener that holds this activity can set it. It saves
	 * as 255 if the listener never changes it.
	 */
	int alpha = 255;
	private int style = 1;

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The saved value is the two numbers written back to back. For example, style 1 with
			// alpha 128 becomes "1128".
			prefs.putString("widget" + appWidgetId, "" + style + alpha);
			updateWidget();
			finish();
		} else if (v == backButton) {
			finish();
		} else if (v == syncView) {
			Intent intent;
			if (PermissionUtils.hasStoragePermission(this)) {
				intent = new Intent(this, WebViewActivity.class);
			} else {
				intent = new Intent(this, ECalendar.class);
				intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
				intent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, WebViewActivity.class);
			}
			intent.putExtra("isFromWidget", true);
			intent.putExtra("webTitle", getResources().getString(R.string.settings_widget_stop));
			intent.putExtra("webUrl", AppConfig.WIDGET_STOP_HELP_URL);
			startActivity(intent);
		} else if (v == selfStartView) {
			// Logs the click, then shows the auto-start guide; the screen stays up.
			StatisticsUtils.logEvent("click", -802L, 22, 0, "", "");
			SelfStartHelper.showAutoStartGuide(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		Bundle extras = getIntent().getExtras();
		// The cancelled result carrying the id makes the host discard the widget if the user
		// leaves without saving. Without extras, no result is set here.
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_CANCELED, resultValue);
		}

		// Needed before any save click, since onClick writes through it.
		prefs = SettingsManager.getInstance(context);
		initViews();
	}

	private void initViews() {
		// The 4x2 frame is the only one shown. Its background is widget_b_10 and its preview is
		// widget_4_2_old.
		bgImage = (ImageView) findViewById(R.id.img_bg);
		bgImage.setVisibility(View.GONE);
		bgImage2x1 = (ImageView) findViewById(R.id.img_bg2x1);
		bgImage2x1.setVisibility(View.GONE);
		bgImage4x2 = (ImageView) findViewById(R.id.img_bg4x2);
		bgImage4x2.setVisibility(View.VISIBLE);
		bgImage4x3 = (ImageView) findViewById(R.id.img_bg4x3);
		bgImage4x3.setVisibility(View.GONE);
		bgImage4x4 = (ImageView) findViewById(R.id.img_bg4x4);
		bgImage4x4.setVisibility(View.GONE);

		bgImage4x2.setImageResource(R.drawable.widget_b_10);
		ImageView imgBgPreview = (ImageView) findViewById(R.id.img_bg4x2_preview);
		imgBgPreview.setImageResource(R.drawable.widget_4_2_old);

		backButton = (RelativeLayout) findViewById(R.id.btn_widgetset_back);
		saveButton = (RelativeLayout) findViewById(R.id.btn_widgetset_save);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		numberText = (TextView) findViewById(R.id.tv_widgetset_num);
		alphaSeekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		syncView = (TextView) findViewById(R.id.tv_how_sync);
		syncView.setOnClickListener(this);
		selfStartView = (TextView) findViewById(R.id.tv_self_start);
		selfStartView.setOnClickListener(this);
		// Registered before setProgress, so the starting value reaches the listener.
		alphaSeekBar.setOnSeekBarChangeListener(new WeatherActivity2AlphaListener(this));

		((ImageView) findViewById(R.id.img_widgetset_bg))
				.setImageDrawable(WallpaperManager.getInstance(ConfigureWeatherActivity2.this).getDrawable());

		// Starting position, set after every view is bound.
		alphaSeekBar.setProgress(100);

	}

	public void updateWidget() {
		// Sends an empty widget_weather2 layout to the id, then the weather2 dialog broadcast. It
		// replaces the cancelled result with RESULT_OK and leaves finishing to onClick.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather2);

		appWidgetManager.updateAppWidget(appWidgetId, views);
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		String string = "cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETWEATHER2_STARDIALOG";

		BroadcastUtils.sendBroadcast(this, string);
		setResult(RESULT_OK, resultValue);
	}
}
