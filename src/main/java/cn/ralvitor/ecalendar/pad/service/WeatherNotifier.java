/*
 * Builds and posts the weather notification under id -90000, or cancels it when the weather notice
 * setting is off. updateWeather checks that setting. refreshWeather reads the saved city, runs
 * fetchWeatherData on an RxJava io thread, and hands the WeatherData to a WeatherNoticeObserver on
 * the main thread, together with the lunar, ganzhi and extra texts and the city. showNotification
 * checks the setting again, fills the forecast slots and today's weather into one RemoteViews
 * layout, and posts it. updateWeather, refreshWeather, fetchWeatherData and showNotification all
 * return early while ApplicationManager.appContext is null.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.padcalendar.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 天气通知栏
 */
public class WeatherNotifier {

	/**
	 * Extra key, set to false on the content intent that opens ECalendar.
	 */
	public static String weatherNoticeKey="isWeatherNotice";
	private static WeatherNotifier instance;

	/**
	 * Lazily creates the one shared instance. The second null check under the class lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static WeatherNotifier getInstance() {
		if (instance == null) {
			synchronized (WeatherNotifier.class) {
				if (instance == null) {
					instance = new WeatherNotifier();
				}
			}
		}
		return instance;
	}


								/**
								 * Four forecast slots: index i in these four arrays names one
								 * slot's layout, date, icon and temperature views, which are
								 * filled from the forecast at today's index + 1 + i.
								 */
								private int[] extraLayoutIds= {R.id.weather_extra_ly0,R.id.weather_extra_ly1,R.id.weather_extra_ly2,R.id.weather_extra_ly3};
								private int[] dateTextIds = {R.id.date_tv0,R.id.date_tv1,R.id.date_tv2,R.id.date_tv3};
								private int[] weatherIconIds={R.id.weather_iv0,R.id.weather_iv1,R.id.weather_iv2,R.id.weather_iv3};
								private int[] temperIconIds={R.id.temper_iv0,R.id.temper_iv1,R.id.temper_iv2,R.id.temper_iv3};

	public void updateWeather(String nongli,String ganzhi,final String otherContent,final boolean isInForeground){
		if(ApplicationManager.appContext == null){
			return;
		}
		AppSettings mSettings=AppSettings.getInstance(ApplicationManager.appContext);
		// When the notice is switched off, the notification is removed instead of refreshed.
		if(!mSettings.isWeatherNoticeOpen()){
			cancelNotification();
		} else {
			refreshWeather(nongli,ganzhi,otherContent, isInForeground);
		}
	}
	
	private void cancelNotification() {
		if(ApplicationManager.appContext == null){
			return;
		}
		NotificationHelper.cancel(ApplicationManager.appContext,-90000);
	}

	private void refreshWeather(final String nongli,final String ganzhi, final String otherContent, final boolean isInForeground){
		if(ApplicationManager.appContext == null){
			return;
		}
		try {
			AppSettings settings = AppSettings.getInstance(ApplicationManager.appContext);
			final String cityName = settings.getCityName();
			final String cityKey = settings.getCityKey();
			// The fetch runs on the io scheduler because it may use the network, and the observer
			// runs on the main thread. Only a single onNext is emitted.
			Observable.create((ObservableOnSubscribe<WeatherData>) emitter -> {
				WeatherData wd = fetchWeatherData( cityName, cityKey, isInForeground);
				emitter.onNext(wd);
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WeatherNoticeObserver(this,
                    nongli,ganzhi,otherContent,
                    cityName,
                    cityKey
            ));
		}catch(OutOfMemoryError e){
			Logger.error(e.getMessage());
		}

	}

	/**
	 * Synchronized, so overlapping refreshes fetch one at a time. The third argument picks the
	 * fetch: true uses fetchWeatherInForeground, false uses fetchWeatherInfo, and with no network
	 * the cached copy is read. A null result or non-zero status falls back to the cache, and a
	 * still-null result becomes an empty WeatherInfo.
	 */
	private synchronized  WeatherData fetchWeatherData(String cityName, String cityKey, boolean isUpdateFail){
		WeatherData wd = new WeatherData();
		if(ApplicationManager.appContext == null){
			return emptyWeatherData();
		}
		if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityKey))
		{
			try{
				if(ViewUtils.isNetworkAvailable(ApplicationManager.appContext)){
					if(isUpdateFail)
						wd.weatherBean = WeatherFetcher.fetchWeatherInForeground(ApplicationManager.appContext, cityName, cityKey);
					else
						wd.weatherBean = WeatherFetcher.fetchWeatherInfo(ApplicationManager.appContext, cityName, cityKey);
				}else{
					wd.weatherBean = WeatherFetcher.loadCachedWeatherInfo(ApplicationManager.appContext, cityKey);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if((wd.weatherBean == null||wd.weatherBean.status!=0))
			{
				wd.weatherBean = WeatherFetcher.loadCachedWeatherInfo(ApplicationManager.appContext,cityKey);
			}
			if(wd.weatherBean == null ){
				wd.weatherBean = new WeatherInfo();
			}
		}
		else
		{
			return emptyWeatherData();
		}

		// Any exception below is logged, and the fields not yet set keep their WeatherData
		// defaults.
		try {
			int dlySize = wd.weatherBean.forecasts.size();
			if(dlySize >0){
				int currIndex = wd.weatherBean.getTodayIndex();
				// An index at or past the list size gives the noData text, while an empty list
				// gives the update_fail text.
				if(currIndex < dlySize){
					DailyWeather dw = wd.weatherBean.forecasts.get(currIndex);
					boolean isDay = ViewUtils.isDayTime(dw);
					int imageId;
					// Text and icon come from the live current weather when it is present.
					// Otherwise they come from today's day or night forecast, chosen by
					// ViewUtils.isDayTime.
					if(!TextUtils.isEmpty(wd.weatherBean.currentWeather)){
						imageId=WeatherUtils.getWeatherIconIndex(wd.weatherBean.weatherCode, wd.weatherBean.currentWeather, isDay);
						wd.weatherText = wd.weatherBean.currentWeather;
					}else if(isDay){
						imageId = WeatherUtils.getWeatherIconIndex(dw.dayCode, dw.dayType, ViewUtils.isDayTime(dw));
						wd.weatherText = dw.dayType;
					}else{
						imageId = WeatherUtils.getWeatherIconIndex(dw.nightCode, dw.nightType, false);
						wd.weatherText = dw.nightType;
					}


					wd.iconRes = WeatherUtils.weatherIconRes[imageId];
					wd.fallbackIconRes = WeatherUtils.weatherIconRes[imageId];
					wd.highTemp = dw.high;
					// Only lowTemp has the unit removed, so '3℃' becomes '3'; highTemp keeps the
					// forecast text as it is.
					wd.lowTemp = dw.low.replace("°C","").replace("℃","");
					// airText joins the AQI value with its level text. fillWeatherViews later
					// splits them apart again by counting digits.
					if (wd.weatherBean.aqi != null)
						wd.airText = wd.weatherBean.aqi.value + WeatherUtils.getAqiLevelText(ApplicationManager.appContext, wd.weatherBean.aqi.value);

					wd.currentTemp = wd.weatherBean.currentTemp;
					if (wd.weatherBean.alarm != null)
						wd.todayInfo = wd.weatherBean.alarm ;
					// A parse failure stops the rest of this block, so the values after it keep
					// their defaults while the ones already set stay.
					try {
						wd.highTempValue = Integer.valueOf(dw.high.replace("°C","").replace("℃",""));
						// Tomorrow's entry is used only when it exists. Its dayType, low and high
						// go into nextLowTemp, unusedCount and lowTempValue as written.
						if((currIndex + 1) < dlySize ){
							wd.nextDay = wd.weatherBean.forecasts.get(currIndex + 1);
							wd.nextLowTemp =wd.nextDay.dayType;
							wd.unusedCount=Integer.valueOf(wd.nextDay.low.replace("°C","").replace("℃",""));
							wd.lowTempValue=Integer.valueOf(wd.nextDay.high.replace("°C","").replace("℃","")) ;
						}else{
							wd.nextDay = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}else{
					wd.iconRes = R.drawable.weather_no;
					wd.fallbackIconRes = R.drawable.weather_no;
					wd.weatherText = ApplicationManager.appContext.getString(R.string.noData);
				}
			}else{
				wd.iconRes = R.drawable.weather_no;
				wd.fallbackIconRes = R.drawable.weather_no;
				wd.weatherText = ApplicationManager.appContext.getString(R.string.update_fail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wd;
	}

	/**
	 * Used when there is no context or no saved city; it still gives weatherBean a non-null blank
	 * WeatherInfo.
	 */
	private WeatherData emptyWeatherData() {
		WeatherData wd = new WeatherData();
		wd.weatherBean=new WeatherInfo() ;
		return wd;
	}

    final void showNotification(String nongli, String gz, final String otherContent,
                                String cityName, String cityKey, WeatherData wd) {
		if(ApplicationManager.appContext == null){
			return;
		}

		AppSettings mSettings=AppSettings.getInstance(ApplicationManager.appContext);
		// Checked again because the setting can change while the fetch runs in the background.
		if(!mSettings.isWeatherNoticeOpen()){
			cancelNotification();
			return;
		}
		//更新通知栏
		RemoteViews bigContentView = new RemoteViews(ApplicationManager.appContext.getPackageName(),R.layout.notification);
		boolean isShowExtend=AppSettings.getInstance(ApplicationManager.appContext).isWeatherExtraOpen();
		NotificationCompat.Builder builer = NotificationHelper.createBuilder(ApplicationManager.appContext, "channel_notice_bar_weather")
				.setSmallIcon(R.drawable.icon)
				.setContentTitle("中华万年历")
				.setContentText("中华万年历天气通知栏")
				.setOngoing(false);

		builer.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		//配置分组，同一个包名的通知统一分组
		builer.setGroup("cn.ralvitor.ecalendar Weather notification");
        // The same RemoteViews serves as the plain, collapsed and expanded content.
        builer.setContent(bigContentView);
        builer.setCustomContentView(bigContentView);
        builer.setCustomBigContentView(bigContentView);
		builer.setPriority(NotificationCompat.PRIORITY_LOW);

        //华为特殊适配
		if (StringUtils.isEqual(DeviceUtils.getManufacturer(ApplicationManager.appContext), "huawei")) {
			builer.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
		}

		builer.setCustomContentView(bigContentView);
		builer.setCustomBigContentView(bigContentView);
		builer.setColor(Color.WHITE);

		fillForecastViews(bigContentView, wd);

		// Tapping the notification opens ECalendar with extras naming this class as the source.
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// on each post.
		Intent contentIntent = new Intent(ApplicationManager.appContext, ECalendar.class);
		contentIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 1);
		contentIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, WeatherNotifier.class.getName());
		contentIntent.putExtra(weatherNoticeKey,false);
		contentIntent.setAction("notification_weather");
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationManager.appContext, 0, contentIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		builer.setContentIntent(pendingIntent);

		// The four-day forecast row is shown only when the weather extra setting is on.
		bigContentView.setViewVisibility(R.id.layout_weather_extra,isShowExtend?View.VISIBLE:View.GONE);

		fillWeatherViews(bigContentView, wd, cityName, cityKey, nongli, gz, otherContent);

		Notification notice = builer.build();
		// A fixed id, so each post replaces the previous notification and cancelNotification
		// removes that same one.
		NotificationHelper.show(ApplicationManager.appContext,-90000,  notice);
	}

	private PendingIntent createContentIntent() {
		Intent calIntent = new Intent(ApplicationManager.appContext, ECalendar.class);
		calIntent.putExtra("currentTabPosition", 1);
		// A fresh action on each call makes this Intent differ from earlier ones, so each call
		// gets its own PendingIntent instead of a cached one.
		calIntent.setAction("notification" + System.currentTimeMillis());
		calIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(ApplicationManager.appContext, 0, calIntent, 0);
	}
	private void fillWeatherViews(RemoteViews bigContentView, WeatherData wd, final String cityName,
								  String cityKey, String nongli, String ganzhi, String otherContent) {
		// With a saved city, the weather block (linearLayout2) is shown and linearLayout6 is
		// hidden. Without one, the two are swapped and no weather fields are filled.
		if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityKey))
		{
			bigContentView.setViewVisibility(R.id.linearLayout2,View.VISIBLE);
			bigContentView.setViewVisibility(R.id.linearLayout6,View.GONE);
			bigContentView.setImageViewResource(R.id.imageView1, wd.fallbackIconRes);
            int textColor = ViewUtils.getNotificationTextColor();
            // A value of -100 from getNotificationTextColor is treated as no override, which
            // leaves the layout's own text colors.
            if(textColor != -100){
                bigContentView.setTextColor(R.id.temper_tv,textColor);
                bigContentView.setTextColor(R.id.nongli_tv,textColor);
                bigContentView.setTextColor(R.id.city_tv,textColor);
                bigContentView.setTextColor(R.id.weather_tv,textColor);
                bigContentView.setTextColor(R.id.temper_day_tv,textColor);
                bigContentView.setTextColor(R.id.other_content_tv,textColor);
                bigContentView.setTextColor(R.id.textView6,textColor);
            }
			// An empty lowTemp blanks the range. Otherwise, for example, high '10' and low '3'
			// show as '10/3°'.
			bigContentView.setTextViewText(R.id.temper_day_tv, TextUtils.isEmpty(wd.lowTemp) ? "" : wd.highTemp + "/" + wd.lowTemp + "°");
			bigContentView.setTextViewText(R.id.city_tv,cityName);
			bigContentView.setTextViewText(R.id.weather_tv,wd.weatherText);
			bigContentView.setTextViewText(R.id.temper_tv,wd.currentTemp + "°");
			// The lunar text keeps its space but becomes INVISIBLE unless both parts are
			// non-empty; the text is set either way.
			if ((!TextUtils.isEmpty(nongli) && !TextUtils.isEmpty(ganzhi))) {
				bigContentView.setViewVisibility(R.id.nongli_tv, View.VISIBLE);
			} else {
				bigContentView.setViewVisibility(R.id.nongli_tv, View.INVISIBLE);
			}
			bigContentView.setTextViewText(R.id.nongli_tv, nongli + ganzhi);
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) ApplicationManager.appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// Screens 480 px wide or narrower get 14 dip lunar text.
			if (dm.widthPixels <= 480) {
				bigContentView.setTextViewTextSize(R.id.nongli_tv, TypedValue.COMPLEX_UNIT_DIP, 14);
			}
			if (TextUtils.isEmpty(otherContent)) {
				bigContentView.setViewVisibility(R.id.other_content_tv, View.GONE);
			} else {
				bigContentView.setViewVisibility(R.id.other_content_tv, View.VISIBLE);
				bigContentView.setTextViewText(R.id.other_content_tv, otherContent.trim());
                // This click target opens ECalendar at tab position 1 instead of using the
                // notification's own intent.
                bigContentView.setOnClickPendingIntent(R.id.other_content_tv,createContentIntent());
			}

			if(TextUtils.isEmpty(wd.airText)){
				bigContentView.setViewVisibility(R.id.ll_air, View.GONE);
			}else{
				// Keeps only the digits, then drops that many leading characters: airText '75'
				// followed by level text L gives pm25Str '75', so L is shown.
				String pm25Str = Pattern.compile("[^0-9]") .matcher(wd.airText).replaceAll("").trim();
				String pm25Level=wd.airText.substring(pm25Str.length());
				bigContentView.setTextViewText(R.id.airStr_tv, pm25Level );
				bigContentView.setViewVisibility(R.id.ll_air, View.VISIBLE);
			}
			if(wd.weatherBean.aqi!=null){
				bigContentView.setImageViewResource(R.id.air_color, WeatherUtils.getAqiLevelBg(wd.weatherBean.aqi.value));
				bigContentView.setTextViewText(R.id.airNum_tv, wd.weatherBean.aqi.value );
			}else if(textColor>0){
				bigContentView.setTextColor(R.id.airNum_tv,textColor);
			}

		}else{
			bigContentView.setViewVisibility(R.id.linearLayout2, View.GONE);
			bigContentView.setViewVisibility(R.id.linearLayout6, View.VISIBLE);
		}
	}

	private void fillForecastViews(RemoteViews bigContentView, WeatherData wd) {
		Resources res = ApplicationManager.appContext.getResources();
		String [] dayOfWeek =res.getStringArray(R.array.zhouX);
        int textColor = ViewUtils.getNotificationTextColor();
		int currIndex = wd.weatherBean.getTodayIndex();
		// Slot 0 is labeled tomorrow and later slots by weekday. Slots with no forecast are
		// hidden, so a short list shows fewer slots.
		for(int i=0; i<4; i++){
			int extraLyId = extraLayoutIds[i];
			int dateText = dateTextIds[i];
			int weatherIcon=weatherIconIds[i];
			int temperIcon=temperIconIds[i];
			int dlyIndex = currIndex + 1 + i;
			if(dlyIndex < wd.weatherBean.forecasts.size()){
				DailyWeather dly = wd.weatherBean.forecasts.get(dlyIndex);
				if(i == 0){
                    bigContentView.setTextViewText(dateText, res.getString(R.string.tomorrow));
				}else{
					bigContentView.setTextViewText(dateText, getWeekDayName(dayOfWeek,dly.date));
				}
				bigContentView.setTextViewText(temperIcon, dly.high + "/" + dly.low.replace("°C","").replace("℃","") + "°");
                if(textColor != -100){
                    bigContentView.setTextColor(dateText,textColor);
                    bigContentView.setTextColor(temperIcon,textColor);
                }
				// Forecast icons always use the daytime variant.
				int resId=WeatherUtils.getWeatherIconIndex(dly.dayCode, dly.dayType, true);
				bigContentView.setImageViewResource(weatherIcon, WeatherUtils.weatherIconRes[resId]);
				bigContentView.setViewVisibility(extraLyId, View.VISIBLE);
			}else{
				bigContentView.setViewVisibility(extraLyId, View.GONE);
			}
		}
	}

	/**
	 * Reads date as a yyyyMMdd integer and returns its weekday name. A blank or non-numeric date
	 * returns an empty string.
	 */
	private String getWeekDayName(String[] dayOfWeek, String date) {
		if(TextUtils.isEmpty(date)){
			return "";
		}
		int tDate = 0;
		try {
			tDate = Integer.parseInt(date);
		} catch (NumberFormatException e) {
			return "";
		}
		// Splits the digits, so 10203 gives year 1, month 2 and day 3. Calendar months are
		// zero-based, which is why month - 1 is passed.
		int tyear =tDate/ 10000;
		int tmouth =	tDate % 10000 / 100;
		int tday = tDate -tyear * 10000 - tmouth*100;
		Calendar calendar = Calendar.getInstance();
		calendar.set(tyear,tmouth-1,tday);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so entry 0 of the array is used for Sunday.
		return  dayOfWeek[(calendar.get(Calendar.DAY_OF_WEEK)-1)%7];
	}

	/**
	 * Holds the result of one fetch and can only be created inside WeatherNotifier. Its defaults
	 * are the no-weather icon and empty strings, which the notification shows when parsing fails.
	 */
	class WeatherData {
		private int iconRes = R.drawable.weather_no;
		private int fallbackIconRes = R.drawable.weather_no;
		private String highTemp = "";
		private String lowTemp = "";
		private String weatherText = "";
		private String currentTemp = "";
		private WeatherAlarmBean todayInfo = null;
		private String nextLowTemp = "";
		private int unusedCount;
		private int highTempValue = 0;
		private int lowTempValue = 0;
		private WeatherInfo weatherBean = null;
		private DailyWeather nextDay = null;
		private String airText = "";

		private WeatherData() {
		}
	}

	
}
