/*
 * Runs the setup screen for the 4x1 weather widget, using the single-row preview frame and a
 * WeatherActivity4x1AlphaListener that receives this activity. onCreate reads the widget id from
 * extras and presets a cancelled result, then initViews binds the views and sets the bar's
 * starting value. On save, style and alpha are stored as one string keyed by the widget id.
 * updateWidget then pushes the widget_weather4x1 layout, broadcasts
 * myWidget_weather4x1.dialogAction and returns RESULT_OK. The help and auto-start links open other
 * screens while this one stays.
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
import cn.ralvitor.ecalendar.pad.widget.myWidget_weather4x1;
import cn.ralvitor.padcalendar.R;

public class ConfigureWeatherActivity4x1 extends ConfigureBaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Left at 0 if the intent has no extras; otherwise it comes from EXTRA_APPWIDGET_ID and feeds
	 * both the preference key and the result.
	 */
	private int appWidgetId;
	private SettingsManager prefs;
	/**
	 * Package-visible, so the same-package listener holding this activity can reach it. In this
	 * class it is the only preview frame made visible.
	 */
	ImageView bgImage;
	private ImageView bgImage2x1;
	private ImageView bgImage4x2;
	private ImageView bgImage4x3;
	private ImageView bgImage4x4;
	private RelativeLayout backButton;
	private RelativeLayout saveButton;
	private SeekBar alphaSeekBar;
	TextView numberText;
	private TextView syncView,selfStartView;
	/**
	 * Package-visible for the seek listener; 255 is saved when the listener never changes it.
	 */
	int alpha = 255;
	private int style=1;
	
	@Override
	public void onClick(View v) {
	    if (v == saveButton) {
	    	// Style and alpha are joined as text with no separator. For example, style 1 and alpha
	    	// 200 save "1200" under "widget" + id.
	    	prefs.putString("widget" + appWidgetId, "" + style + alpha);
	    	updateWidget();
	    	finish();
	    } else if (v == backButton) {
			finish();
		} else if (v == syncView) {
			Intent intent ;
			if (PermissionUtils.hasStoragePermission(this)) {
				intent = new Intent(this, WebViewActivity.class);
			} else {
				intent = new Intent(this, ECalendar.class);
				intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
				intent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, WebViewActivity.class);
			}
			intent.putExtra("isFromWidget", true);
			intent.putExtra("webTitle", this.getResources().getString(R.string.settings_widget_stop));
			intent.putExtra("webUrl", AppConfig.WIDGET_STOP_HELP_URL);
			startActivity(intent);
		}else if (v == selfStartView){
			// 插入自启动页面访问计数
			StatisticsUtils.logEvent("click", -802L, 22, 0, "", "");
			// Opens the guide without finishing, so the user can return and still save.
			SelfStartHelper.showAutoStartGuide(this);
		}
	  }
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		 Bundle extras = getIntent().getExtras();
		    // With extras, a cancelled result carrying the id is preset, so leaving without saving
		    // lets the host discard the new widget.
		    if (extras != null) {
		        appWidgetId = extras.getInt(
		                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		        
		        Intent resultValue = new Intent();
		        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		        setResult(RESULT_CANCELED, resultValue);
		    }
			// Created before any save click, because onClick writes through it.
			prefs=SettingsManager.getInstance(context);
			initViews();
	}
	 private void initViews() {
		 // The plain img_bg frame is shown with widget_b_10 and the widget_weather_4_1 preview,
		 // and the four sized frames are hidden.
		 bgImage = (ImageView)findViewById(R.id.img_bg);
		 bgImage.setVisibility(View.VISIBLE);
		 bgImage2x1 = (ImageView)findViewById(R.id.img_bg2x1);
		 bgImage2x1.setVisibility(View.GONE);
		 bgImage4x2 = (ImageView)findViewById(R.id.img_bg4x2);
		 bgImage4x2.setVisibility(View.GONE);
		 bgImage4x3 = (ImageView)findViewById(R.id.img_bg4x3);
		 bgImage4x3.setVisibility(View.GONE);
		 bgImage4x4 = (ImageView)findViewById(R.id.img_bg4x4);
		 bgImage4x4.setVisibility(View.GONE);
		 bgImage.setImageResource(R.drawable.widget_b_10);
		 ImageView imgBgPreview = (ImageView)findViewById(R.id.img_bg_preview);
		 imgBgPreview.setImageResource(R.drawable.widget_weather_4_1);

			backButton = (RelativeLayout) findViewById(R.id.btn_widgetset_back);
            saveButton = (RelativeLayout) findViewById(R.id.btn_widgetset_save);
		    saveButton.setOnClickListener(this);
		    backButton.setOnClickListener(this);
		    numberText=(TextView)findViewById(R.id.tv_widgetset_num);
		    alphaSeekBar=(SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		    syncView = (TextView) findViewById(R.id.tv_how_sync);
		    syncView.setOnClickListener(this);
			selfStartView = (TextView) findViewById(R.id.tv_self_start);
			selfStartView.setOnClickListener(this);
		    // The listener goes on before setProgress, so the initial value of 100 is delivered to
		    // it.
		    alphaSeekBar.setOnSeekBarChangeListener(new WeatherActivity4x1AlphaListener(this));
		   
		    ((ImageView)findViewById(R.id.img_widgetset_bg)).setImageDrawable(WallpaperManager.getInstance(ConfigureWeatherActivity4x1.this).getDrawable());
		    //默认透明度
			alphaSeekBar.setProgress(100);

		}
	  public void updateWidget() {
		  // An empty widget_weather4x1 layout is pushed to the id, and dialogAction is broadcast.
		  // Then RESULT_OK with the id replaces the cancelled result, and onClick closes the
		  // screen.
		  AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		  RemoteViews views = new RemoteViews(context.getPackageName(),
                                              R.layout.widget_weather4x1);
	      appWidgetManager.updateAppWidget(appWidgetId, views);
	      
	      Intent resultValue = new Intent();
	      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	      
	      BroadcastUtils.sendBroadcast(this, myWidget_weather4x1.dialogAction);
	      setResult(RESULT_OK, resultValue);
    }
}
