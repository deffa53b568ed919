/*
 * Runs the setup screen for the 4x2 weather widget, with a change-skin row that the other setup
 * screens keep hidden. Before any views are bound, onCreate checks a diverter value from
 * AppSettings. When it is non-empty, the widget is completed at once and the screen finishes.
 * Otherwise initViews wires the preview, the alpha seek bar (handled by
 * WeatherAlphaSeekBarListener) and the links. Saving stores style followed by alpha under the
 * widget id, and updateWidget then redraws the widget, sends the weather dialog action and returns
 * RESULT_OK.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.SelfStartHelper;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.settings.skin.DiySkinActivity;
import cn.ralvitor.padcalendar.R;

public class ConfigureWeatherActivity extends ConfigureBaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Zero when no extras arrive; otherwise the id from EXTRA_APPWIDGET_ID, reused in the
	 * preference key and in every result intent.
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
	private TextView syncView, selfStartView;
	private Button changeSkinButton;
	private RelativeLayout changeSkinLayout;
	/**
	 * Package-visible for the same-package seek listener, which receives this activity. An
	 * unchanged value saves as 255.
	 */
	int alpha = 255;
	/**
	 * Prefixed to alpha in the saved string.
	 */
	private int style = 1;
	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// Concatenation yields decimal digits with no separator. For example, style 1 and
			// alpha 255 save "1255" under "widget" plus the id.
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
		} else if (v == changeSkinButton) {
			Intent i;
			if (PermissionUtils.hasStoragePermission(this)) {
				i = new Intent(this, DiySkinActivity.class);
			} else {
				i = new Intent(this, ECalendar.class);
				i.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
				i.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, DiySkinActivity.class);
			}
			i.putExtra("type", 1);
			startActivity(i);
			updateWidget();
			finish();
		} else if (v == selfStartView) {
			// Logs the tap, then shows the auto-start guide while this screen stays open.
			StatisticsUtils.logEvent("click", -802L, 22, 0, "", "");
			SelfStartHelper.showAutoStartGuide(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelled by default, so a launch with no extras still reports cancellation.
		setResult(RESULT_CANCELED);
		// Read before anything else, because a non-empty value short-circuits the setup below.
		String diverter = AppSettings.getInstance(this).getDiverter();
		context = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_CANCELED, resultValue);
		}
		// A non-empty diverter completes the widget with RESULT_OK and requests finish. finish
		// only schedules the close, so prefs and initViews below still run.
		if (!TextUtils.isEmpty(diverter)) {
			updateWidget();
			finish();
		}
		// Must be set before the save branch in onClick can run.
		prefs = SettingsManager.getInstance(context);
		initViews();
	}

	private void initViews() {
		// Only the 4x2 frame stays visible. It shows widget_b_10 with the widget_4_2 preview.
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
		imgBgPreview.setImageResource(R.drawable.widget_4_2);
		backButton = (RelativeLayout) findViewById(R.id.btn_widgetset_back);
		saveButton = (RelativeLayout) findViewById(R.id.btn_widgetset_save);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		numberText = (TextView) findViewById(R.id.tv_widgetset_num);
		alphaSeekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		syncView = (TextView) findViewById(R.id.tv_how_sync);
		changeSkinButton = (Button) findViewById(R.id.btn_change_skin);
		changeSkinLayout = (RelativeLayout) findViewById(R.id.rl_change_skin);
		// The change-skin row is hidden by default in the shared layout, so it is shown here.
		changeSkinLayout.setVisibility(View.VISIBLE);
		syncView.setOnClickListener(this);
		changeSkinButton.setOnClickListener(this);
		selfStartView = (TextView) findViewById(R.id.tv_self_start);
		selfStartView.setOnClickListener(this);
		// The listener is attached before setProgress, so it sees the initial move to 100.
		alphaSeekBar.setOnSeekBarChangeListener(new WeatherAlphaSeekBarListener(this));

		((ImageView) findViewById(R.id.img_widgetset_bg))
				.setImageDrawable(WallpaperManager.getInstance(ConfigureWeatherActivity.this).getDrawable());

		// Starting bar position, applied after all views are bound.
		alphaSeekBar.setProgress(100);
	}

	public void updateWidget() {
		// Pushes an empty widget_weather layout for the id and broadcasts the weather dialog
		// action through BroadcastUtils. RESULT_OK with the id then replaces the cancelled result.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);

		appWidgetManager.updateAppWidget(appWidgetId, views);
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		String string = "cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETNOTE4X2_STARDIALOG";
		BroadcastUtils.sendBroadcast(this, string);
		setResult(RESULT_OK, resultValue);
	}
}
