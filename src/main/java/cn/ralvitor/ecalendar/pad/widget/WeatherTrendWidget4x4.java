/*
 * Builds a 4x4 home-screen weather widget that shows the current city and weather, a Gregorian
 * plus lunar date line, up to six days of day and night forecasts, and a temperature trend chart
 * drawn into a bitmap. onReceive routes broadcasts, and most of them call refreshWeather, which
 * records today's date, reads the city name and starts a background thread. loadWeatherData fills
 * the shared text, icon and forecast fields and posts codes to uiHandler. updateWidgets reads
 * those fields and pushes RemoteViews to the placed instances. Because the fields are shared
 * instance state, updateWidgets depends on refreshWeather having set year, month, day and
 * lunarManager, and on loadWeatherData having filled the weather fields.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.TemperaturePoint;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.ecalendar.pad.manager.ConnectionChecker;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.weather.TemperatureView;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 天气趋势图 -- 4X4
 * 
 */
public class WeatherTrendWidget4x4 extends AppWidgetProvider {
	/**
	 * Receiver context, replaced on every onReceive; loadWeatherData, getBracketedText and
	 * getLunarDateText read it.
	 */
	Context mContext;
	/**
	 * Per-instance background style stored under "widget" + id: the first character is the style
	 * and the rest is an alpha from 0 to 255.
	 */
	private SettingsManager widgetStore;
	/**
	 * Loaded lazily in refreshWeather and used only as the source of cityName.
	 */
	AppSettings settingsStore;
	private RemoteViews views = null; 
	/**
	 * Recycled at the start of every updateWidgets call, then drawn once and reused for the
	 * remaining instances in that call.
	 */
	Bitmap trendBitmap;
	String cityName = "";
	private String airText = "";
	private String weatherText = "";
	private String currentTemp = "";
	/**
	 * Drawable resource id for the current weather icon; it stays 0 until loadWeatherData sets it.
	 */
	private int weatherIconRes = 0;
	/**
	 * Set by refreshWeather; month is 1-based (1 to 12).
	 */
	private int year, month, day;
	private CnNongLiManager lunarManager;
	/**
	 * Null until the first load, and replaced by an empty WeatherInfo where needed so that
	 * forecasts can be iterated.
	 */
	private WeatherInfo weatherData = null;
	
	/**
	 * These six parallel arrays map forecast column j to its views, so at most six days are shown.
	 */
	private int[] weekViewIds = { R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6};
	private int[] dayViewIds = { R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6};
	private int[] dayIconViewIds = { R.id.img_dayweather1, R.id.img_dayweather2, R.id.img_dayweather3,
			R.id.img_dayweather4, R.id.img_dayweather5, R.id.img_dayweather6 };
	private int[] dayWeatherViewIds = { R.id.dayweather1, R.id.dayweather2, R.id.dayweather3,
			R.id.dayweather4, R.id.dayweather5, R.id.dayweather6 };
	private int[] nightIconViewIds = { R.id.img_nightweather1, R.id.img_nightweather2, R.id.img_nightweather3,
			R.id.img_nightweather4, R.id.img_nightweather5, R.id.img_nightweather6 };
	private int[] nightWeatherViewIds = { R.id.nightweather1, R.id.nightweather2, R.id.nightweather3,
			R.id.nightweather4, R.id.nightweather5, R.id.nightweather6};
	
	/**
	 * Set only by the REFRESH action; it makes loadWeatherData use fetchWeatherInfo and send
	 * codeFive on success or codeSix on failure.
	 */
	boolean refreshRequested = false;
	
    /** 处理更新界面消息 **/
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeSeven = 7;
    
	Handler uiHandler = new WeatherTrendHandler(this);
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The field keeps the caller's context, while the local below shadows it with the
		// application context for the lookups and refreshWeather.
		mContext = context;
		Context mContext = context.getApplicationContext();

		String strAction = intent
				.getAction();
		// The stored style is removed before the instance count is checked, so deleting the last
		// instance still clears its key.
		if (strAction.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// The id is read from the "appWidgetId" extra through toString and then parsed.
			int appWidgetId = Integer.valueOf(intent.getExtras().get("appWidgetId").toString()).intValue();
			if (widgetStore == null) {
				widgetStore = SettingsManager.getInstance(context);
			}
			widgetStore.remove( "widget" + appWidgetId);
		}
		int[] appWidgetIds = AppWidgetManager.getInstance(mContext).getAppWidgetIds(new ComponentName(mContext, WeatherTrendWidget4x4.class));
		// With no placed instances left, nothing is refreshed.
		if (appWidgetIds.length <= 0) {
			return;
		}
		
		if (strAction.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			refreshWeather(mContext);
		} else if (strAction.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.UPDATE")) {
			refreshWeather(mContext);
			
		} else if (strAction.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
				|| strAction.equals("android.intent.action.DATE_CHANGED")
				|| strAction
						.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON")
				|| strAction
						.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged")) {
			refreshWeather(mContext);
		}else if (strAction.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE")) {
			ECalendarFragment.refreshPending=true;
			
			startUpdateThread();
		}else if (strAction.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH")) {
			// The flag must be set before refreshWeather so that loadWeatherData on the worker
			// thread sees it.
			refreshRequested = true;
			refreshWeather(mContext);
		}
	}

	/**
	 * Parses the legacy Build.VERSION.SDK string; a non-numeric value yields 0, which makes the
	 * version check in updateWidgets fail.
	 */
	private int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK)
					.intValue();
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}
	
	/** 刷新天气数据 **/
	private synchronized void refreshWeather(Context context) {
		// This date feeds getLunarDateText later; Calendar.MONTH is zero-based, so January (0)
		// becomes 1.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		if (settingsStore == null) {
			settingsStore = AppSettings.getInstance(context);
		}

		cityName = settingsStore.getCityName();
		
		// A new lunar manager is created on every refresh, and getLunarDateText requires it to be
		// non-null.
		lunarManager = new CnNongLiManager();

		// Shares the synchronized monitor with loadWeatherData, so a refresh does not overlap a
		// running load on this object.
		new WeatherFetchThread(this).start();
	}
	
	/**
	 * Wraps the AQI level text in brackets, so level text X becomes "[X]"; an empty level gives
	 * "".
	 */
	private String getBracketedText(String text) {
		String airDescri = WeatherUtils.getAqiLevelText(mContext, text);
		if (!TextUtils.isEmpty(airDescri)) {
			StringBuffer sb = new StringBuffer();
			sb.append("[").append(airDescri).append("]");
			return sb.toString();
		}

		return "";
	}

	/**
	 * Returns the width and the height minus 14 base units; updateWidgets uses only the width.
	 */
	private int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return new int[] { dm.widthPixels, dm.heightPixels - ViewUtils.getBaseUnit(context) * 14 };
	}
	
	/**
	 * 更新widget
	 * 
	 * @param context
	 */
	public void updateWidgets(Context context) {
        // A fresh RemoteViews is built on every call, so no setting carries over from a previous
        // update.
        views = new RemoteViews(context.getPackageName(),
                R.layout.widget_weathertrendwidget4x4);
		if (widgetStore == null) {
			widgetStore = SettingsManager.getInstance(context);
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context,
				WeatherTrendWidget4x4.class);

        // Dropping the old bitmap and the cached PNG forces the chart to be redrawn from the
        // current data.
        if (trendBitmap != null) {
            trendBitmap.recycle();
            trendBitmap = null;
        }
        File pngFile = new File(AppConstants.CACHE_PATH + "wdathertrend.png");
        if (pngFile.exists()) {
            pngFile.delete();
        }
        
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
		for (int i = 0; i < appWidgetIds.length; i++) {
			// Example: the value "1128" gives style "1" and alpha 128, and 128*100/255 = 50
			// (integer division) falls in the 45 to 54 band, which selects widget_b_5.
			String alphaStyle = widgetStore.getString( "widget" + appWidgetIds[i]);
			if (!TextUtils.isEmpty(alphaStyle)) {
				String style = alphaStyle.substring(0, 1);
				String alphaStr = "";
				if (alphaStyle.length() > 1) {
					alphaStr = alphaStyle.substring(1, alphaStyle.length());
				}
				int alpha = 0;
				try {
					// If the alpha part is empty, as in "0", parsing fails and alpha stays 0,
					// which selects widget_0.
					alpha = Integer.valueOf(alphaStr);
					alpha = alpha * 100 / 255;
				} catch (Exception e) {
				}

				if (style.equals("0")) { // 白色背景
					if (alpha == 0) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_0);
					} else if (alpha > 0 && alpha < 15) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_1);
					} else if (14 < alpha && alpha < 25) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_2);
					} else if (24 < alpha && alpha < 35) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_3);
					} else if (34 < alpha && alpha < 45) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_4);
					} else if (44 < alpha && alpha < 55) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_5);
					} else if (54 < alpha && alpha < 65) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_6);
					} else if (64 < alpha && alpha < 75) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_7);
					} else if (74 < alpha && alpha < 85) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_8);
					} else if (84 < alpha && alpha < 95) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_9);
					} else { // 透明度 100
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_w_10);
					}
				} else if (style.equals("1")) { // 黑色背景
					if (alpha == 0) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_0);
					} else if (alpha > 0 && alpha < 15) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_1);
					} else if (14 < alpha && alpha < 25) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_2);
					} else if (24 < alpha && alpha < 35) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_3);
					} else if (34 < alpha && alpha < 45) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_4);
					} else if (44 < alpha && alpha < 55) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_5);
					} else if (54 < alpha && alpha < 65) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_6);
					} else if (64 < alpha && alpha < 75) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_7);
					} else if (74 < alpha && alpha < 85) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_8);
					} else if (84 < alpha && alpha < 95) { // 透明度
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_9);
					} else { // 透明度 100
						views.setImageViewResource(R.id.widget_wt_bg,
								R.drawable.widget_b_10);
					}
				}
			} else {
				views.setImageViewResource(R.id.widget_wt_bg,
						R.drawable.widget_0);
				// An instance with no stored style gets the transparent background and is saved as
				// "00" (style 0, alpha 0).
				widgetStore.putString( "widget" + appWidgetIds[i], "00");
			}
			views.setTextViewText(R.id.tv_wt_city, cityName);
			// getLunarDateText needs lunarManager, which only refreshWeather sets.
			views.setTextViewText(R.id.tv_wt_month, getLunarDateText(year, month, day));
			views.setTextViewText(R.id.tv_wt_curr_tmp, currentTemp);
			views.setTextViewText(R.id.tv_wt_weather_tmp, weatherText);
			
			views.setTextViewText(R.id.tv_wt_air, airText);
			
			views.setImageViewResource(R.id.img_wt_weather, weatherIconRes);

			ArrayList<TemperaturePoint> temperSource = new ArrayList<TemperaturePoint>();
			ArrayList<DailyWeather> dailySource = new ArrayList<DailyWeather>();
			if (weatherData == null) {
				weatherData = new WeatherInfo();
			}
			// When today is missing, the list is shown from its start and no column gets the today
			// or yesterday label, because index and lastIndex stay -1.
			int index = findTodayIndex(weatherData.forecasts);
			int lastIndex = -1;
			if (index == -1) { // 没有找到今天的数据
				dailySource.clear();
				dailySource.addAll(weatherData.forecasts);
			} else {
				// 从昨天开始显示
				index--;
				if (index < 0) {
					index = 0;
				}
				try {
					// Example: with 8 forecasts and today at 3, the sublist 2..7 holds six days;
					// with today at 6, the sublist 5..7 is too short, so the last six (2..7) are
					// used.
					dailySource.addAll(weatherData.forecasts.subList(index,
							weatherData.forecasts.size()));
					if (dailySource.size() < 6 && weatherData.forecasts.size() > 6) {
						dailySource.clear();
						dailySource
								.addAll(weatherData.forecasts.subList(weatherData.forecasts.size() - 6, weatherData.forecasts.size()));
                    } else if (dailySource.size() < 6) {
                        dailySource.clear();
                        dailySource.addAll(weatherData.forecasts);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The index is recomputed inside the window; if today is the first element,
				// lastIndex is -1 and no yesterday label appears.
				index = findTodayIndex(dailySource);
				lastIndex = index - 1;
			}

			int size = dailySource.size();
			// Indexed by DAY_OF_WEEK - 1, so element 0 must be Sunday.
			String[] week = context.getResources().getStringArray(
					R.array.zhouX);
			for (int j = 0; j < size; j++) {
				if (j >= 6) {
					break;
				}
				DailyWeather daily = dailySource.get(j);
				if (j == lastIndex) {
					views.setTextViewText(weekViewIds[j], context
							.getResources().getString(R.string.yesterday));
				} else if (j == index) {
					views.setTextViewText(weekViewIds[j], context
							.getResources().getString(R.string.today));
				} else {

					views.setTextViewText(weekViewIds[j],
							getWeekdayName(week, dailySource.get(j).date));
				}
				views.setTextViewText(dayViewIds[j], getDayText(context, daily.date));
				int dayRes = WeatherUtils.WEATHER_ICONS[WeatherUtils.getWeatherIconIndex(daily.dayCode, daily.dayType, true)];
				views.setImageViewResource(dayIconViewIds[j], dayRes);
				String weatherName = daily.dayType;
				// Names longer than five characters are cut to four plus "…"; a name of exactly
				// five characters is kept.
				if(weatherName.length()>5){
					weatherName=weatherName.substring(0, 4)+"…";
				}
				views.setTextViewText(dayWeatherViewIds[j], weatherName);
				String nightWeatherName=daily.nightType;
				if(nightWeatherName.length()>5){
					nightWeatherName=nightWeatherName.substring(0, 4)+"…";
				}
				views.setTextViewText(nightWeatherViewIds[j], nightWeatherName);

				int nightRes = WeatherUtils.WEATHER_ICONS[WeatherUtils.getWeatherIconIndex(
						daily.nightCode, daily.nightType, false)];
				views.setImageViewResource(nightIconViewIds[j],
						nightRes);

				TemperaturePoint temp = new TemperaturePoint();
				
				temp.label = getDayText(context, daily.date);
				String maxDown = ViewUtils.toNumberString(daily.high);
				try {
					// A high or low that does not parse is stored as 1000 in the chart data.
					temp.high = Integer.valueOf(maxDown);
                } catch (Exception e) {
                    temp.high = 1000;
                }
                String minUp = ViewUtils.toNumberString(daily.low);
                try {
                    temp.low = Integer.valueOf(minUp);
                } catch (Exception e) {
                    temp.low = 1000;
                }
				temperSource.add(temp);
			}

			int[] wh = getScreenSize(context);
			int width = wh[0];
			// The chart spans the full screen width at 30% of it in height, so a width of 1080
			// gives 324; a non-positive size stops the loop and leaves later instances untouched.
			int height = wh[0] * 3 / 10;
			if (width <= 0 || height <= 0) {
				break;
			}
			TemperatureView trendView = new TemperatureView(context,
					null);
            trendView.setWidgetBoolean(true);
			// index is passed as today's position and is -1 when today was not found.
			trendView.setData(temperSource, index);

			// Only the first instance in a call draws the chart; later instances reuse the same
			// bitmap.
			if (trendBitmap == null || trendBitmap.isRecycled()) {
				trendBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(trendBitmap);
				trendView.setSize(width, height);
				trendView.layout(0, 0, width, height);
				trendView.draw(canvas);
				trendBitmap = Bitmap.createScaledBitmap(
						trendBitmap, width, height, true);
			}
			// On API 14 or later, or when ConnectionChecker.isAvailable() is false, the bitmap is
			// set directly; otherwise the cached PNG file is consulted and created if absent.
			if (getSdkVersion() >= 14 || !ConnectionChecker.isAvailable()) {
                views.setImageViewBitmap(R.id.img_wt_trendView, trendBitmap);
            } else {
                File png = new File(AppConstants.CACHE_PATH + "wdathertrend.png");
                if (png.exists()) {
                    if (trendBitmap == null) {
                        // The file Uri branches apply only below Android N and only when
                        // trendBitmap is null.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Uri imageUri = Uri.fromFile(png);
                            try {
                                views.setImageViewUri(R.id.img_wt_trendView, Uri.parse(""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            views.setImageViewUri(R.id.img_wt_trendView, imageUri);
                        }
                    } else {
                        views.setImageViewBitmap(R.id.img_wt_trendView, trendBitmap);
                    }

                } else {
                    saveTrendBitmap(trendBitmap);
                    if (trendBitmap == null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//7.0前使用
                            File trendFile = new File(AppConstants.CACHE_PATH + "wdathertrend.png");
                            Uri imageUri = Uri.fromFile(trendFile);
                            views.setImageViewUri(R.id.img_wt_trendView, Uri.parse(""));
                            views.setImageViewUri(R.id.img_wt_trendView, imageUri);
                        }
                    } else {
                        views.setImageViewBitmap(R.id.img_wt_trendView, trendBitmap);
                    }
                }
            }

			// Each intent gets an action with the current time, so PendingIntent.getActivity with
			// request code 0 yields a distinct PendingIntent instead of matching an earlier one.
			Intent changeIntent = new Intent(context, ECalendar.class);

			changeIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA,
					WeatherTrendWidget4x4.class.getName());
			changeIntent.putExtra("startActivityWhenFinish", 2);
			changeIntent.setAction("action_weather2_"
					+ System.currentTimeMillis());
			changeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent pendingIntent = PendingIntent.getActivity(
					context, 0, changeIntent, 0);
			views.setOnClickPendingIntent(R.id.rl_click_trendView,
					pendingIntent);

			// The refresh and change buttons both open KeepWidgetLiveActivity, with the action
			// string that onReceive handles passed in actionType.
			Intent intent = new Intent(context, KeepWidgetLiveActivity.class);
			intent.putExtra("actionType", "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("action_weather3_" + System.currentTimeMillis());
			PendingIntent refreshPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.wt_refresh, refreshPendingIntent);

			Intent intent2 = new Intent(context, KeepWidgetLiveActivity.class);
			intent2.putExtra("actionType", "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE");
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.setAction("action_weather4_" + System.currentTimeMillis());
			PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, intent2, 0);
			views.setOnClickPendingIntent(R.id.wt_change, pendingIntent2);

			try {
				// This pushes the views to appWidgetIds[i] only, so each instance keeps the
				// background chosen for its own id.
				AppWidgetManager.getInstance(context).updateAppWidget(
                        appWidgetIds[i],
						views);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads a yyyyMMdd number: date/10000 is the year, date%10000/100 - 1 is the zero-based month
	 * and date%100 is the day; an empty or non-numeric value gives "".
	 */
	private String getWeekdayName(String[] week, String day) {
		if (TextUtils.isEmpty(day)) {
			return "";
		}
		try {
			int date = Integer.parseInt(day);
			Calendar cal = Calendar.getInstance();
			cal.set(date / 10000, date % 10000 / 100 - 1, date % 100);
			return week[(cal.get(Calendar.DAY_OF_WEEK) - 1) % 7];
		} catch (NumberFormatException e) {
			return "";
		}
	}
	
	/**
	 * Only the day of month is kept, and leading zeros drop because the value is an int, so a day
	 * part "05" becomes "5" followed by str_day.
	 */
	private String getDayText(Context context, String day) {
		if (TextUtils.isEmpty(day)) {
			return "";
		}
		try {
			int date = Integer.parseInt(day);
			date = date % 10000;

			return (date % 100)      
					+ context.getResources().getString(R.string.str_day);
		} catch (NumberFormatException e) {
			return "";
		}
	}
	
	/**
	 * 保存视图bitmap。
	 **/
	public void saveTrendBitmap(Bitmap bitmap) {
		File file = new File(AppConstants.CACHE_PATH + "wdathertrend.png");
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
		if(file.exists()){
			file.delete();
		}
        try {
        	file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
        } catch (Exception e) {
              e.printStackTrace();
        }
    }
	
	/**
	 * Index 1 of the result is the lunar month and index 2 the lunar day, both 1-based, hence the
	 * -1; index 6 equal to 1 prefixes the run string. Month 3 is padded to "03", the day is
	 * formatted with ViewUtils.formatTwoDigits, and the lunar text follows a space.
	 */
	private String getLunarDateText(int year, int month, int day) {
		long[] nongliDate = lunarManager.calGongliToNongli(year, month, day);
		String lunarMonth = CnNongLiManager.lunarMonth[(int) nongliDate[1] - 1];
		 String lunarDay = CnNongLiManager.lunarDate[(int) nongliDate[2] - 1];
		String chinaMonth = lunarMonth + lunarDay;
        if (nongliDate[6] == 1) {
          chinaMonth = mContext.getString(R.string.run)+ chinaMonth;
        }
        
        String strMonth = "";
        if (month > 0 && month < 10) {
            strMonth += "0";
        }
        strMonth += month;
        strMonth += "/";
        strMonth += ViewUtils.formatTwoDigits(day);
        strMonth += " " + chinaMonth;
        return strMonth;
	}
	
	/**
	 * 加载城市天气数据并更新显示的文字和图标
	 **/
    public synchronized void loadWeatherData(String cityID, String cityPY) {
		if(!cityID.equals("")&&!cityPY.equals("")){
            // On a requested refresh, a fetch exception sends 6 and returns without changing any
            // display field.
            if (refreshRequested) {
                try {
                    weatherData = WeatherFetcher.fetchWeatherInfo(mContext, null, cityID);
                } catch (Exception e) {
                    uiHandler.sendEmptyMessage(6);
                    return;
                }
            } else {
                try {
                    weatherData = WeatherFetcher.loadWeatherInfo(mContext.getApplicationContext(), null, cityID);
                } catch (Exception e) {
                    // On the normal path, loadWeatherInfo falls back to loadWeatherByPinyin when
                    // it throws.
                    e.printStackTrace();
                    try {
                        weatherData = WeatherFetcher.loadWeatherByPinyin(mContext.getApplicationContext(), cityPY);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
            if (weatherData == null) {
				weatherData = new WeatherInfo();
			}
			if(weatherData.forecasts.size()>0){
            
                int index = weatherData.getTodayIndex();
                // getTodayIndex is checked only against the list size.
                if (index < weatherData.forecasts.size()) {
                    DailyWeather weather = weatherData.forecasts.get(index);
                    
                    boolean isDay = ViewUtils.isDayTime(weather);
                    
                    currentTemp = weatherData.currentTemp + "°";
                    // Strips "°C" and "℃" so that the bounds parse as integers.
                    String maxDown = weather.high.replace("°C", "").replace("℃","");
                    String minUp = weather.low.replace("°C", "").replace("℃","");
                    
                    try {
                        // 当前温度限制在当天最低、最高温度之间
                        int cur = Integer.parseInt(weatherData.currentTemp);
                        int max = Integer.parseInt(maxDown);
                        if (cur <= max) {
                            int low = Integer.parseInt(minUp);
                            if (cur >= low) {
                                max = cur;
                            } else {
                                max = low;
                            }
                        }
                        currentTemp = max + "°";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int res;
                    // The current-weather text and code are preferred; otherwise the day or night
                    // forecast is chosen by isDay.
                    if (!TextUtils.isEmpty(weatherData.currentWeather)) {
                        weatherText = weatherData.currentWeather;
                        res = WeatherUtils.getWeatherIconIndex(weatherData.weatherCode, weatherData.currentWeather, isDay);
                    } else {
                        if (isDay) {
                            weatherText = weather.dayType;
                        } else {
                            weatherText = weather.nightType;
                        }
                        res = WeatherUtils.getWeatherIconIndex(isDay ? weather.dayCode : weather.nightCode, weatherText, isDay);
                    }
                    weatherIconRes = WeatherUtils.WEATHER_ICONS[res];
                    // For example, with low 20 and high 28 this appends " 20/28°" to the weather
                    // name.
                    weatherText += " " + minUp + "/" + maxDown + "°";

                    if (weatherData.environment != null) {
                        // The AQI value is followed by its bracketed level, or by nothing when
                        // there is no level text.
                        airText = weatherData.environment.aqi + getBracketedText(weatherData.environment.aqi);
                    } else {
                        airText = "";
                    }
                } else {
                    weatherText = "暂无数据";
                    weatherIconRes = R.drawable.weather_no;
                }
                uiHandler.sendEmptyMessage(codeOne);
        		if (refreshRequested) {
        		    uiHandler.sendEmptyMessage(codeFive);
        		}
			}else{
				// With no forecasts, codeOne is not sent, and codeSix is sent only for a requested
				// refresh.
				weatherText=ApplicationManager.appContext.getString(R.string.getweathererror);
				weatherIconRes = R.drawable.weather_no;
				if (refreshRequested) {
		            uiHandler.sendEmptyMessage(codeSix);
		        }
			}
		}else{
			weatherText = "暂无数据";
			cityName ="点击添加天气城市";
            uiHandler.sendEmptyMessage(codeOne);
		}
	}
    
	/**
	 * 开启加载数据线程
	 * **/
	private void startUpdateThread(){
		new WeatherCityThread(this).start();
	}

	/**
     * 找到今天的数据的位置
     * **/
    private int findTodayIndex(ArrayList<DailyWeather> weatherDataSource) {
        // Builds today as a yyyyMMdd string and compares it against each date after
        // ViewUtils.toNumberString; it returns the first match, or -1 for no match or an empty
        // list.
        Calendar cc = Calendar.getInstance();
        String time = "" + cc.get(Calendar.YEAR)
              + ViewUtils.formatTwoDigits(cc.get(Calendar.MONTH) + 1)
                + ViewUtils.formatTwoDigits(cc.get(Calendar.DAY_OF_MONTH));
      
	    for (int i = 0, size = weatherDataSource.size(); i < size; i++) {

	        if (ViewUtils.toNumberString(weatherDataSource.get(i).date).equals(time)) {
	            return i;
            }
	    }
	    return -1;
	}
}
