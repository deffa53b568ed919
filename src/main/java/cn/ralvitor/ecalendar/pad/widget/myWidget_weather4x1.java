/*
 * App-widget provider for a 4x1 weather strip. onReceive caches the context and reacts to
 * broadcasts: a delete drops that widget's stored background setting, a change-city broadcast
 * flags the calendar fragment and starts CityLocateThread, and the screen-on, update, weather,
 * location, time and dialog actions start a WeatherLoadTask thread for the city saved in
 * AppSettings. updateViews redraws every placed instance. For each one it picks a background from
 * the stored "widget<id>" string and shows either the "add" prompt when weatherInfo is null or up
 * to five forecast slots starting at today. The fields context, widgetStore and weatherInfo are
 * shared between these paths.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class myWidget_weather4x1 extends AppWidgetProvider {

	public static String dialogAction = "cn.ralvitor.ecalendar.pad_com.example.android.weather4x1.DIALOG";
	public static String changeCityAction = "cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WEATHERWIDGET4x1_CHANGECITY";
	Context context;
	SettingsManager widgetStore;
	WeatherInfo weatherInfo = null;
	Handler handler = new WeatherHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Overwritten on every broadcast, so it always holds the context of the latest onReceive.
		this.context = context;
		String action = intent.getAction();
		AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(this.context);
		int[] appWidgetIds = appWidgetMgr.getAppWidgetIds(
				new ComponentName(this.context, myWidget_weather4x1.class));
		// With no widget of this type placed, every broadcast except deletes is ignored.
		if (appWidgetIds.length <= 0 && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			return;
		}
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// The deleted widget's id comes from the "appWidgetId" extra in its string form. Only
			// that widget's "widget<id>" background entry is removed.
			Integer appid = Integer.valueOf(intent.getExtras().get("appWidgetId")
					.toString());
			if (widgetStore == null) {
				widgetStore = SettingsManager.getInstance(context);
			}
			widgetStore.remove("widget" + appid);
		} else if (action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
			fetchWeather(AppSettings.getInstance(this.context).getCityName(), AppSettings.getInstance(this.context).getCityKey());
		} else if (action.equals(changeCityAction)) {
			ECalendarFragment.refreshPending = true;
			requestWeather();
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			fetchWeather(AppSettings.getInstance(this.context).getCityName(), AppSettings.getInstance(this.context).getCityKey());
		} else if (action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
				|| action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")
				|| action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged")
				|| action.equals(Intent.ACTION_TIME_CHANGED)) {
			fetchWeather(AppSettings.getInstance(this.context).getCityName(), AppSettings.getInstance(this.context).getCityKey());
		} else if (action.equals(dialogAction)) {
			fetchWeather(AppSettings.getInstance(this.context).getCityName(), AppSettings.getInstance(this.context).getCityKey());
		}

	}

	/**
	 * Each call starts a new thread, so onReceive returns at once. The lock only covers starting
	 * the thread, not the load itself, and repeated calls are not merged.
	 */
	public synchronized void fetchWeather(final String city_cn, final String city_py){
		new Thread(new WeatherLoadTask(this, city_cn, city_py)).start();
	}
	
	public void requestWeather() {
		new CityLocateThread(this).start();
	}

	/**
	 * Synchronized on this provider, the same lock fetchWeather takes. A single RemoteViews is
	 * filled and pushed once for each widget id in turn.
	 */
	public synchronized void updateViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather4x1);
		if (widgetStore == null) {
			widgetStore = SettingsManager.getInstance(context);
		}
		AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetMgr.getAppWidgetIds(
				new ComponentName(context, myWidget_weather4x1.class));
		for (int i = 0; i < appWidgetIds.length; i++) {
			// first char selects the background set, the rest is an alpha (0-255) turned into a percent
			String valueStr = widgetStore.getString("widget" + appWidgetIds[i]);
			if (!TextUtils.isEmpty(valueStr)) {
				String type = valueStr.substring(0, 1);
				String percentValue = "";
				if (valueStr.length() > 1) {
					percentValue = valueStr.substring(1, valueStr.length());
				}
				int percent = 0;
				try {
					// Integer division maps alpha to a percent: "0128" gives 128*100/255 = 50. A
					// one-character value leaves percentValue empty, the parse throws, and percent
					// stays 0.
					percent = Integer.valueOf(percentValue) * 100 / 255;

				} catch (Exception e) {
				}
				// Type "0" uses the widget_w set in ten-point bands: 1–14 gives w_1, 15–24 gives
				// w_2, up to 85–94 giving w_9, and 95 or more giving w_10. With 50 from the
				// example above, the result is w_5.
				if (type.equals("0")) {
					if (percent == 0) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_0);
					} else if (percent > 0 && percent < 15) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_1);
					} else if (14 < percent && percent < 25) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_2);
					} else if (24 < percent && percent < 35) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_3);
					} else if (34 < percent && percent < 45) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_4);
					} else if (44 < percent && percent < 55) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_5);
					} else if (54 < percent && percent < 65) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_6);
					} else if (64 < percent && percent < 75) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_7);
					} else if (74 < percent && percent < 85) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_8);
					} else if (84 < percent && percent < 95) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_9);
					} else {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_w_10);
					}
				} else if (type.equals("1")) {
					if (percent == 0) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_0);
					} else if (percent > 0 && percent < 15) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_1);
					} else if (14 < percent && percent < 25) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_2);
					} else if (24 < percent && percent < 35) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_3);
					} else if (34 < percent && percent < 45) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_4);
					} else if (44 < percent && percent < 55) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_5);
					} else if (54 < percent && percent < 65) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_6);
					} else if (64 < percent && percent < 75) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_7);
					} else if (74 < percent && percent < 85) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_8);
					} else if (84 < percent && percent < 95) {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_9);
					} else {
						views.setImageViewResource(R.id.img_widgetweather4x1,
								R.drawable.widget_b_10);
					}
				}
			} else {
				// With no stored value, the widget gets the plain background, and "00" is saved so
				// later passes take type "0" with percent 0.
				views.setImageViewResource(R.id.img_widgetweather4x1,
						R.drawable.widget_0);
				widgetStore.putString("widget" + appWidgetIds[i], "00");
			}
			// weatherInfo null means no weather has been loaded, so the content row is hidden and
			// the add prompt shown.
			if (weatherInfo == null) {
				views.setViewVisibility(R.id.ll_weather4x1_content, View.GONE);
				views.setViewVisibility(R.id.tv_weather4x1_add, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.ll_weather4x1_content, View.VISIBLE);
				views.setViewVisibility(R.id.tv_weather4x1_add, View.GONE);
				// If the forecast list is empty, the content row stays visible but no slot texts
				// or icons are changed.
				if (weatherInfo.forecasts.size() > 0) {
					int[] timeViewIds = new int[] { R.id.tv_weather4x1_one_time, R.id.tv_weather4x1_two_time, R.id.tv_weather4x1_three_time,
							R.id.tv_weather4x1_four_time, R.id.tv_weather4x1_five_time };
					int[] iconIds = new int[] { R.id.tv_weather4x1_one_icon, R.id.tv_weather4x1_two_icon, R.id.tv_weather4x1_three_icon,
							R.id.tv_weather4x1_four_icon, R.id.tv_weather4x1_five_icon };
					int[] tempIds = new int[] { R.id.tv_weather4x1_one_temp,
							R.id.tv_weather4x1_two_temp, R.id.tv_weather4x1_three_temp,
							R.id.tv_weather4x1_four_temp, R.id.tv_weather4x1_five_temp };
					int[] llIds = new int[] { R.id.ll_weather4x1_one, R.id.ll_weather4x1_two, R.id.ll_weather4x1_three, R.id.ll_weather4x1_four, R.id.ll_weather4x1_five};
					int[] duIds = new int[] { R.id.tv_du_one, R.id.tv_du_two, R.id.tv_du_three, R.id.tv_du_four, R.id.tv_du_five};

					ArrayList<DailyWeather> list_w = new ArrayList<DailyWeather>();
					Calendar today = Calendar.getInstance();
					int size = weatherInfo.forecasts.size();
					// list_w holds the forecasts from today's index to the end. An index of -1
					// leaves it empty, so every slot falls to the weather_no branch.
					int shownum = weatherInfo.getTodayIndex();

					if (shownum != -1){
						for (int i1 = shownum; i1 < size; i1++) {
							list_w.add((DailyWeather) weatherInfo.forecasts.get(i1));
						}
					}

					// Up to 5 labels. Slot 0 shows the city name and later slots the weekday of
					// today+1 through today+4, because today is advanced in place each pass.
					for (int i1 = 0; i1 < size && i1 < 5; i1++) {
						if (i1 == 0) {
							views.setTextViewText(timeViewIds[i1], weatherInfo.cityName);
						} else {
							today.add(Calendar.DATE, 1);
							views.setTextViewText(
									timeViewIds[i1],
									ViewUtils.getWeekString(today.get(Calendar.YEAR),
											today.get(Calendar.MONTH) + 1,
											today.get(Calendar.DATE), 0));
						}
					}
					// Slot i shows list_w[i], which matches the weekday label for today+i. For
					// example, with size 7 and today's index 3, list_w holds 4 days, slots 0–3 get
					// data, and slot 4 gets the weather_no icon and an empty temperature.
					for (int i1 = 0; i1 < size && i1 < 5; i1++) {
						if (i1 == 0) {
							// Tapping the first slot sends changeCityAction back to this provider,
							// which leads to requestWeather in onReceive.
							PendingIntent weatherIntent = PendingIntent.getBroadcast(context,
									0, BroadcastUtils.createIntent(context,changeCityAction),
									0);
							views.setOnClickPendingIntent(llIds[i1], weatherIntent);

							if (list_w.size() > 0) {
								DailyWeather dailyWeather = list_w.get(i1);
								views.setViewVisibility(duIds[i1], View.VISIBLE);

								// Unit suffixes "°C" and "℃" are stripped, and low and high are
								// joined, so "12°C" and "20℃" become "12/20".
								views.setTextViewText(
										tempIds[i1],
										dailyWeather.low.replace("°C", "").replace("℃", "") + "/"
												+ dailyWeather.high.replace("°C", "").replace("℃", ""));
								// WeatherUtils.getIconIndex picks the entry in weatherIcons from
								// the day icon, the day type and whether ViewUtils counts it as
								// daytime.
								views.setImageViewResource(
										iconIds[i1],
										WeatherUtils.weatherIcons[WeatherUtils.getIconIndex(dailyWeather.dayIcon, dailyWeather.dayType, ViewUtils.isDayTime(dailyWeather))]);
							} else {
								views.setViewVisibility(duIds[i1], View.GONE);
								views.setTextViewText(tempIds[i1], "");
								views.setImageViewResource(iconIds[i1], R.drawable.weather_no);
							}
						} else {
							// Later slots need list_w to reach index i1. Otherwise they show the
							// same blank state as an empty slot 0.
							if (list_w.size() > i1) {
								DailyWeather dailyWeather = list_w.get(i1);
								views.setViewVisibility(duIds[i1], View.VISIBLE);
								views.setTextViewText(
										tempIds[i1],
										dailyWeather.low.replace("°C", "").replace("℃", "") + "/"
												+ dailyWeather.high.replace("°C", "").replace("℃", ""));
								views.setImageViewResource(
										iconIds[i1],
										WeatherUtils.weatherIcons[WeatherUtils.getIconIndex(dailyWeather.dayIcon, dailyWeather.dayType, ViewUtils.isDayTime(dailyWeather))]);
							} else {
								views.setViewVisibility(duIds[i1], View.GONE);
								views.setTextViewText(tempIds[i1], "");
								views.setImageViewResource(iconIds[i1], R.drawable.weather_no);
							}
						}
					}
				}
			}
			// Tapping the background opens ECalendar with startActivityWhenFinish 2. PendingIntent
			// matching ignores extras but compares the action, so the timestamped action keeps an
			// earlier cached PendingIntent from being reused.
			Intent intent = new Intent(context,
					ECalendar.class);
			intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
			intent.putExtra("startActivityWhenFinish", 2);
			intent.setAction("action_weather2_" + System.currentTimeMillis());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			views.setOnClickPendingIntent(R.id.img_widgetweather4x1, pendingIntent);
			// Each placed widget receives the views as filled on this pass of the loop.
			appWidgetMgr.updateAppWidget(appWidgetIds[i], views);
		}
	}
}
