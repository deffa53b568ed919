/*
 * Runs the setup screen for the month home-screen widget: the user adjusts a seek bar over a
 * wallpaper-backed 4x3 preview and then saves or backs out. onCreate reads the widget id and
 * presets a cancelled result, then initViews binds the views and attaches a seek listener that
 * receives this activity. On save, the shared style and alpha fields are written to preferences
 * under the widget id, and updateWidget redraws the widget, broadcasts an update and returns
 * RESULT_OK. Two links open a help page or the auto-start guide and leave the screen open.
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
import cn.ralvitor.ecalendar.pad.widget.myWidget_Month;
import cn.ralvitor.padcalendar.R;

public class ConfigureMonthActivity extends ConfigureBaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Id of the widget being set up. It stays at the field default of 0 when the launching intent
	 * has no extras, and it builds the preference key "widget" + id.
	 */
	private int appWidgetId;
	private SettingsManager prefs;
	private ImageView bgImage;
	private ImageView bgImage2x1;
	private ImageView bgImage4x2;
	ImageView bgImage4x3;
	private ImageView bgImage4x4;
	private RelativeLayout backButton;
	private RelativeLayout saveButton;
	private SeekBar alphaSeekBar;
	TextView numberText;
	private TextView syncView, selfStartView;
	/**
	 * Package-visible, so ConfigureMonthSeekListener can change it: that class is named here
	 * without an import, so it is in this package, and it is given this activity. If nothing
	 * changes it, 255 is saved.
	 */
	int alpha = 255;
	/**
	 * Written first in the saved string, directly ahead of alpha.
	 */
	private int style = 1;

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// Style and alpha are joined as decimal text with no separator. For example, style 1
			// and alpha 255 under widget id 42 store "1255" under the key "widget42".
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
			// Records the tap before the auto-start guide is shown; this screen does not finish.
			StatisticsUtils.logEvent("click", -802L, 22, 0, "", "");
			SelfStartHelper.showAutoStartGuide(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		Bundle extras = getIntent().getExtras();
		// With extras present, the result is preset to RESULT_CANCELED carrying the id. If the
		// user leaves without saving, the widget host treats setup as cancelled and does not keep
		// the new widget.
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_CANCELED, resultValue);
		}
		// Must be ready before any save click, because onClick writes through prefs.
		prefs = SettingsManager.getInstance(context);
		initViews();
	}

	private void initViews() {
		// Of the five preview frames, only the 4x3 one is made visible. It gets the widget_b_10
		// background, with the 4x3 preview image shown over it.
		bgImage = (ImageView) findViewById(R.id.img_bg);
		bgImage.setVisibility(View.GONE);
		bgImage2x1 = (ImageView) findViewById(R.id.img_bg2x1);
		bgImage2x1.setVisibility(View.GONE);
		bgImage4x2 = (ImageView) findViewById(R.id.img_bg4x2);
		bgImage4x2.setVisibility(View.GONE);
		bgImage4x3 = (ImageView) findViewById(R.id.img_bg4x3);
		bgImage4x3.setVisibility(View.VISIBLE);
		bgImage4x4 = (ImageView) findViewById(R.id.img_bg4x4);
		bgImage4x4.setVisibility(View.GONE);
		bgImage4x3.setImageResource(R.drawable.widget_b_10);
		ImageView imgBgPreview = (ImageView) findViewById(R.id.img_bg4x3_preview);
		imgBgPreview.setVisibility(View.VISIBLE);
		imgBgPreview.setImageResource(R.drawable.widget_4_3);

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
		// The listener is attached before the progress is set below, so moving the bar to 100
		// reaches it.
		alphaSeekBar.setOnSeekBarChangeListener(new ConfigureMonthSeekListener(this));

		((ImageView) findViewById(R.id.img_widgetset_bg))
				.setImageDrawable(WallpaperManager.getInstance(ConfigureMonthActivity.this).getDrawable());

		// Set last, so any view the listener touches is already bound.
		alphaSeekBar.setProgress(100);
	}

	public void updateWidget() {
		// An empty widget_month RemoteViews is pushed to this id. The ACTION_UPDATE broadcast then
		// goes out, and RESULT_OK with the id replaces the cancelled result before the screen
		// closes.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_month);
		appWidgetManager.updateAppWidget(appWidgetId, views);

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		BroadcastUtils.sendBroadcast(this, myWidget_Month.ACTION_UPDATE);

		setResult(RESULT_OK, resultValue);
		finish();
	}
}
