/*
 * Configuration screen for a 4x4 weather-trend home-screen widget: it previews the widget over the
 * current wallpaper, offers a transparency seek bar and help links, and on save stores the
 * widget's style and alpha under a key built from the widget id. onCreate first marks the result
 * as cancelled, initViews wires the controls, and onClick routes each tap. Only the save path
 * calls updateWidget, which pushes the widget layout, sends an update broadcast and switches the
 * result to OK before finish. The saved transparency is whatever the alpha field holds at the
 * moment of the save tap.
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
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.SelfStartHelper;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

public class ConfigureWeatherTrendWidget4x4Activity extends ConfigureBaseActivity
		implements View.OnClickListener
{
	TextView numText;
	private ImageView bgImage;
	private ImageView bgImage2x1;
	private ImageView bgImage4x2;
	private ImageView bgImage4x3;
    ImageView bgImage4x4;
	private RelativeLayout backButton;
	private RelativeLayout saveButton;
	private TextView syncText;
    private TextView selfStartText;
	private SeekBar seekBar;

	private SettingsManager widgetPrefs;
	private int widgetId;
	private Context context;
	/**
	 * Stored as-is on save; it starts fully opaque at 255 and is saved as 255 unless something
	 * changes it before the save tap.
	 */
	int alpha = 255;// 透明值
	/**
	 * Nothing in this class changes it, so every saved setting begins with the digit 1.
	 */
	private int style = 1;// 布局样式
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;

		Bundle mExtras = getIntent().getExtras();
		// Without extras, widgetId keeps its default 0 and no cancelled result is set.
		if(mExtras != null)
		{
			widgetId = mExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// Setting RESULT_CANCELED first means that leaving any other way reports cancellation
			// to the widget host; only updateWidget replaces it with RESULT_OK.
			setResult(RESULT_CANCELED, resultValue);
		}

		widgetPrefs = SettingsManager.getInstance(context);
		initViews();
	}

	private void initViews()
	{

		// The shared layout holds one background per widget size; all but the 4x4 one are hidden
		// so the preview matches this widget.
		bgImage = (ImageView)findViewById(R.id.img_bg);
		bgImage.setVisibility(View.GONE);
		bgImage2x1 = (ImageView)findViewById(R.id.img_bg2x1);
		bgImage2x1.setVisibility(View.GONE);
		bgImage4x2 = (ImageView)findViewById(R.id.img_bg4x2);
		bgImage4x2.setVisibility(View.GONE);
		bgImage4x3 = (ImageView)findViewById(R.id.img_bg4x3);
		bgImage4x3.setVisibility(View.GONE);
        bgImage4x4 = (ImageView)findViewById(R.id.img_bg4x4);
        bgImage4x4.setVisibility(View.VISIBLE);
        bgImage4x4.setImageResource(R.drawable.widget_b_10);

        ImageView previewImageView = (ImageView)findViewById(R.id.img_bg4x4_preview);
        previewImageView.setImageResource(R.drawable.widget_4_4_weather);
		
		
		backButton = (RelativeLayout)findViewById(R.id.btn_widgetset_back);

		saveButton = (RelativeLayout)findViewById(R.id.btn_widgetset_save);
		saveButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		numText = (TextView)findViewById(R.id.tv_widgetset_num);
		seekBar = (SeekBar)findViewById(R.id.sb_widgetset_seekBar);
		syncText = (TextView)findViewById(R.id.tv_how_sync);
		syncText.setOnClickListener(this);
        selfStartText = (TextView) findViewById(R.id.tv_self_start);
        selfStartText.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new WeatherTrendWidget4x4AlphaListener(this));

		ImageView img_widgetset_bg = (ImageView)findViewById(R.id.img_widgetset_bg);
		// The user's wallpaper goes behind the preview so transparency can be judged against the
		// real home screen.
		Drawable drawable = WallpaperManager.getInstance(this).getDrawable();
		img_widgetset_bg.setImageDrawable(drawable);
		
		// This runs after the listener is attached, so the change from the default 0 reaches
		// WeatherTrendWidget4x4AlphaListener.
		seekBar.setProgress(100);
	}

	@Override
	public void onClick(View v)
	{
		if(v == saveButton) {
			// Style and alpha are joined as decimal text with no separator: style 1 and alpha 255
			// give "1255" under key "widget42" for widget id 42, and alpha 80 gives "180".
			widgetPrefs.putString("widget" + widgetId, "" + style + alpha);
			// The setting is stored before the widget is refreshed, and finish comes last so the
			// RESULT_OK set in updateWidget is the result delivered.
			updateWidget();
			finish();
		} else if(v == backButton) {
			finish();
		} else if(v == syncText) {
            Intent intent;
            // With storage permission the help page opens directly; otherwise ECalendar is started
            // with extras naming WebViewActivity as the page to open when it finishes, and the
            // extras below go on whichever intent was built.
            if(PermissionUtils.hasStoragePermission(this)) {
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
        } else if(v == selfStartText) {
            // The tap is logged before the system auto-start settings are opened.
            StatisticsUtils.onEvent("click", -802L, 22, 0, "", "");
            SelfStartHelper.openAutoStartSettings(this);
        }
	}
	
	public void updateWidget() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// A fresh RemoteViews of the widget layout, with nothing set on it, is pushed first, and
		// the update broadcast is sent after it.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weathertrendwidget4x4);
		appWidgetManager.updateAppWidget(widgetId, views);

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.UPDATE");
		// Replaces the cancelled result set in onCreate, so the host sees success once finish
		// runs.
		setResult(RESULT_OK, resultValue);
	}

}
