/*
 * Runs the setup screen for the newer month widget, using the 4x4 preview frame and a
 * TransparencySeekListener that receives this activity. onCreate first marks the result cancelled,
 * adds the widget id when extras exist, and then initViews binds the controls. Saving writes style
 * followed by alpha under "widget" + id. updateWidget then pushes the widget_newmonth layout,
 * sends this widget's own update action and sets RESULT_OK, after which onClick closes the screen.
 * The help and auto-start links start other screens without finishing this one.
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

public class ConfigureNewMonthActivity extends ConfigureBaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Zero unless the intent's extras supply EXTRA_APPWIDGET_ID; used both in the preference key
	 * and in the result intent.
	 */
	private int appWidgetId;
	private SettingsManager prefs;
	private ImageView bgImage;
	private ImageView bgImage2x1;
	private ImageView bgImage4x2;
	private ImageView bgImage4x3;
	ImageView bgImage4x4;
	private RelativeLayout backButton;
	private RelativeLayout saveButton;
	private SeekBar alphaSeekBar;
	TextView numberText;
	private TextView syncView,selfStartView;
	/**
	 * Package-visible, so the listener can adjust it; the listener shares this package and holds
	 * this activity. If it is left untouched, 255 is stored.
	 */
	int alpha = 255;
	private int style = 1;

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The stored text is style then alpha with no delimiter. For example, style 1 and
			// alpha 60 give "160", so the reader of this key must know how the digits split.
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
			intent.putExtra("webTitle", getResources().getString(R.string.settings_widget_stop));
			intent.putExtra("isFromWidget", true);
			intent.putExtra("webUrl", AppConfig.WIDGET_STOP_HELP_URL);
			startActivity(intent);
		} else if (v == selfStartView) {
			// Logs the click before the auto-start guide opens; unlike save and back, this does
			// not finish.
			StatisticsUtils.logEvent("click", -803L, 22, 0, "", "");
			SelfStartHelper.showAutoStartGuide(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bare cancelled result is set first, so a launch with no extras still ends as
		// cancelled.
		setResult(RESULT_CANCELED);
		context = this;
		Bundle extras = getIntent().getExtras();
		// When extras exist, the cancelled result also carries the widget id, which the host uses
		// to drop the unconfirmed widget if the user leaves.
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_CANCELED, resultValue);
		}
		// Set before initViews and before any click can reach onClick's save branch.
		prefs = SettingsManager.getInstance(context);
		initViews();
	}

	private void initViews() {
		// Only the 4x4 frame is left visible. It shows widget_b_10, and its preview view shows
		// widget_4_4.
		bgImage = (ImageView) findViewById(R.id.img_bg);
		bgImage.setVisibility(View.GONE);
		bgImage2x1 = (ImageView) findViewById(R.id.img_bg2x1);
		bgImage2x1.setVisibility(View.GONE);
		bgImage4x2 = (ImageView) findViewById(R.id.img_bg4x2);
		bgImage4x2.setVisibility(View.GONE);
		bgImage4x3 = (ImageView) findViewById(R.id.img_bg4x3);
		bgImage4x3.setVisibility(View.GONE);
		bgImage4x4 = (ImageView) findViewById(R.id.img_bg4x4);
		bgImage4x4.setVisibility(View.VISIBLE);
		bgImage4x4.setImageResource(R.drawable.widget_b_10);
		ImageView imgBgPreview = (ImageView) findViewById(R.id.img_bg4x4_preview);
		imgBgPreview.setImageResource(R.drawable.widget_4_4);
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
		// Attached ahead of setProgress, so the move to 100 is delivered to the listener.
		alphaSeekBar.setOnSeekBarChangeListener(new TransparencySeekListener(this));

		((ImageView) findViewById(R.id.img_widgetset_bg))
				.setImageDrawable(WallpaperManager.getInstance(ConfigureNewMonthActivity.this).getDrawable());

		// Starting bar position, applied after every view is bound.
		alphaSeekBar.setProgress(100);
	}

	public void updateWidget() {
		// Pushes an empty widget_newmonth layout to the id, then broadcasts the new-month update
		// action and swaps in RESULT_OK. It leaves finishing to the caller.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_newmonth);
		appWidgetManager.updateAppWidget(appWidgetId, views);
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		String newMonthAction = "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NEWMONTHWIDGET.UPDATE";

		BroadcastUtils.sendBroadcast(this, newMonthAction);
		setResult(RESULT_OK, resultValue);
	}
}
