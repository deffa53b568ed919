/*
 * Drives a home-screen widget that shows the time, the traditional two-hour period name, the lunar
 * date, upcoming events and solar terms, and the weather for the chosen city. Broadcasts enter
 * through onReceive, which refreshes on new threads, switches city, launches a chosen app, or
 * starts and stops a minute-aligned alarm whose CHECK2 broadcasts feed checkRefresh.
 * updateLunarInfo, updateTime and loadWeather write into the static weatherData, which
 * updateWidgets reads to build the RemoteViews for every placed instance. The static fields keep
 * refresh bookkeeping across provider instances. Methods that use the context field depend on
 * onReceive having stored it on the same instance first.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.service.MyService;
import cn.ralvitor.ecalendar.pad.settings.ChooseAppActivity;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.ecalendar.pad.widget.data.WeatherData;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class myWidget_weather2 extends AppWidgetProvider {
	/**
	 * Earthly-branch names in order, indexed by the two-hour slot computed in updateTime, so the
	 * order must not change.
	 */
	String[] shichenNames = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	/**
	 * Sunday first, because Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 and updateLunarInfo
	 * subtracts one.
	 */
	String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Last day seen in yyyy-MM-dd form. It is static because the system may create a new provider
	 * instance for each broadcast. checkRefresh compares it to detect a day change.
	 */
	static String lastDate = "";
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Last HH:mm for which checkRefresh requested a refresh, so the minute tier fires at most once
	 * per minute.
	 */
	static String lastTime = "";

	/**
	 * Wall-clock time of the last weather refetch started by checkRefresh. Starting at 0 makes the
	 * first comparison exceed three hours.
	 */
	static long lastFetchTime = 0;
	/**
	 * Shared display state. The update methods write it and updateWidgets reads it.
	 */
	static WeatherData weatherData = new WeatherData();
	/**
	 * elapsedRealtime of the last CHECK2 that passed the 58-second gate. Disable and screen-off
	 * reset it to 0 so the next check passes.
	 */
	private static long lastCheckTime = 0;
	/**
	 * Set by updateLunarInfo and used by buildEventText to compute ages. Until the first lunar
	 * update they hold 2012.
	 */
	private static int solarYear = 2012;// 公历年
	private static int lunarYear = 2012;// 农历年
	/**
	 * True after the screen-off broadcast. While it is set, CHECK2 alarms are ignored unless the
	 * screen is actually on.
	 */
	private static boolean screenOff = false;
	/**
	 * Assigned at the start of onReceive. The update, task-text and weather methods read it, so
	 * they need onReceive to have run on this instance.
	 */
	Context context;
	SettingsManager prefs;
	Handler handler = new Weather2Handler(myWidget_weather2.this);

	/**
	 * Starts MyService, swallowing any exception so that scheduleCheck still sets its alarm.
	 */
	private void startMyService(Context ctx) {
		try {
			Intent myService = new Intent(ctx, MyService.class);
			// From API 26, background startService calls are restricted, so the service is only
			// started below that level.
			if (android.os.Build.VERSION.SDK_INT < 26) {
				ctx.startService(myService);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 定时器检查天气，任务等信息
	 */
	public void checkRefresh() {
		// There are three tiers, checked in order. A new date runs the full refresh, including
		// lunar data. A changed city or a fetch older than three hours runs a weather refresh
		// without lunar data. Otherwise a new minute runs only the time refresh. Example: same
		// date and city, last fetch at 09:00, now 10:05 with lastTime "10:04" gives the minute
		// tier.
		String date = dateFormat.format(System.currentTimeMillis());
		if (!lastDate.equals(date)) {// 日期发生变化-重新加载天气，农历等基本信息
			lastDate = date;
			refreshWeatherAsync(true, true, true, false);
		} else {
			// weatherData.cityKey is set by loadWeather, so a city chosen elsewhere in the app
			// shows up here as a mismatch.
			if (!AppSettings.getInstance(context).getCityKey().equals(weatherData.cityKey)
					|| System.currentTimeMillis() - lastFetchTime > 60 * 3 * 60 * 1000L) {// 城市发生变化||三小时刷新一次天气
				lastFetchTime = System.currentTimeMillis();
				refreshWeatherAsync(true, false, true, false);
			} else {// 仅刷新时间、任务
				if (!lastTime.equals(timeFormat.format(System
						.currentTimeMillis()))) {
					lastTime = timeFormat.format(System.currentTimeMillis());
					refreshWeatherAsync(true, false, false, false);
				}
			}
		}
	}

	/**
	 * A null or "default" package opens the app chooser, "baidu" opens a search page in the
	 * browser, and anything else launches that package and class as a launcher activity.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context comes from a broadcast, not an
	 * activity.
	 */
	public void clickOnTimeView(Context context, String packName, String className) {
		if (packName == null
				|| (packName != null && packName.equals("default"))) {
			Intent intent = new Intent(context, ChooseAppActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (packName.equals("baidu")) {
			// The query parameter carries the baiduTradeId string resource.
			Uri uri = Uri.parse("http://m.baidu.com?from="
					+ context.getString(R.string.baiduTradeId));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			// An empty package or class does nothing.
			if (!packName.equals("") && !className.equals("")) {
				// Launch failures, such as an uninstalled app, are ignored and the click has no
				// effect.
				try {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(packName, className));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					context.startActivity(intent);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 刷新农历信息
	 */
	synchronized public void updateLunarInfo() {
		// Converts today's Gregorian date with calGongliToNongli. It reads index 0 as the lunar
		// year, 1 and 2 as the 1-based lunar month and day, and 6 as the leap-month flag. Example:
		// month 8 and day 15 select lunarMonth[7] and lunarDate[14]. It also rebuilds the task
		// text, so the event lines follow the lunar refresh.
		CnNongLiManager cnNongLiManager = new CnNongLiManager();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		long[] nongli = cnNongLiManager.calGongliToNongli(year, month, day);
		weatherData.year = year;
		weatherData.month = month;
		weatherData.day = day;
		weatherData.week = weekNames[c.get(Calendar.DAY_OF_WEEK) - 1];
		solarYear = year;
		// The lunar year can lag the solar year in January and February, before the lunar new
		// year. buildEventText relies on this value for lunar ages.
		lunarYear = (int) nongli[0];
		String k = CnNongLiManager.lunarMonth[(int) nongli[1] - 1];
		// A flag of 1 marks a leap month, which gets the "run" prefix.
		if (nongli[6] == 1)
			k = context.getString(R.string.run) + k;
		String l = CnNongLiManager.lunarDate[(int) nongli[2] - 1];// 农历月农历日
		weatherData.lunarMonth = k;
		weatherData.lunarDay = l;
		// 刷新节日
		weatherData.taskText = buildTaskText(year, month, day);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Stored before anything else because the later branches and the methods they call read
		// this field.
		context = ctx;
		String action = intent.getAction();
		MLog.w("myWidget_weather2 action:", action);

		// Removing one instance deletes only its background setting, stored under "widget" plus
		// its id.
		if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
			String id = intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString();
			int appWidgetId = Integer.valueOf(id);
			if (prefs == null)
				prefs = SettingsManager.getInstance(ctx);
			prefs.remove("widget" + appWidgetId);
			return;
		} else if (action.equals("android.appwidget.action.APPWIDGET_DISABLED")) {
			lastCheckTime = 0;
			screenOff = false;
			cancelCheck(ctx);
			return;
		}

		// Every other action is ignored when no instance of this widget is placed.
		AppWidgetManager wm = AppWidgetManager.getInstance(context);
		int[] wIds = wm.getAppWidgetIds(new ComponentName(context, myWidget_weather2.class));
		if (wIds.length <= 0) {
			// 桌面小部件未使用
			return;
		}

		// The fourth flag is true only for the explicit REFRESH action. lastDate is stored so the
		// next checkRefresh does not treat today as a new day and repeat the full load.
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				|| action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET2.REFRESH")) {
			refreshWeatherAsync(true, true, true, StringUtils.isEqual(action,
					"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET2.REFRESH"));// 更新刷新即立即更新所有数据
			lastDate = dateFormat.format(new Date());
			// 每隔1分钟更新一次时间
			scheduleCheck(ctx);
		} else if (action.equals("android.intent.action.PHONE_STATE")
				|| action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
			screenOff = false;
			refreshWeatherAsync(true, true, true, false);
			lastDate = dateFormat.format(new Date());
			scheduleCheck(ctx);
		} else if (action.equals("android.intent.action.DATE_CHANGED")
				|| action.equals("android.intent.action.TIME_SET")
				|| action.equals(AppConstants.widgetUpdateAction)
				|| action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
				|| action.equals("cn.ralvitor.ecalendar.pad_ACTION_WIDGET_NEED_REFRESH_TASK")) {
			refreshWeatherAsync(true, true, true, false);
			lastDate = dateFormat.format(new Date());
		} else if (action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETWEATHER2_STARDIALOG")) {
			refreshWeatherAsync(true, true, true, false);
			lastDate = dateFormat.format(new Date());
			MobclickAgent.onEvent(ctx, 
	         		"ss_widget", "classic_weather");
		} else if (action.equals("cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_CHANGECITY")) {
			refreshWeather();
		} else if (action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
				|| action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")) {
			refreshWeatherAsync(true, false, true, false);
		} else if (action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2")) {
			if (screenOff && !ViewUtils.isScreenOn(ctx)) {
				return;
			}
			screenOff = false;
			if (SystemClock.elapsedRealtime() - lastCheckTime >= 58000) {
				lastCheckTime = SystemClock.elapsedRealtime();
				checkRefresh();
				scheduleCheck(ctx);
			}
		} else if (action.equals("cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_STARTCUSTOMAPP2")) {
			clickOnTimeView(ctx, AppSettings.getInstance(ctx).getCustomAppPackage(),
					AppSettings.getInstance(ctx).getCustomAppClass());
		} else if (action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_OFF")) {
			lastCheckTime = 0;
			screenOff = true;
			cancelCheck(ctx);
		}
	}

	/**
	 * 定时检查天气更新
	 */
	public void scheduleCheck(Context ctx) {
		// Cancels any existing alarm, then sets one for the next whole minute. Example: if
		// currentTimeMillis % 60000 is 42,300, the delay is 17,700 ms. The delay comes from the
		// wall clock but is added to the elapsed-realtime base. ELAPSED_REALTIME does not wake the
		// device.
		try {
			startMyService(ctx);
			cancelCheck(ctx);
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			// This PendingIntent is built exactly as in cancelCheck (request code 0, same action).
			// The two must stay identical for cancellation to find this alarm.
			PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, BroadcastUtils.createIntent(ctx, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2"), 0);
			// 对齐到下一个整分钟
			ViewUtils.setAlarm(am, AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
							+ (60000 - System.currentTimeMillis() % 60000), pi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelCheck(Context ctx) {
		try {
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, BroadcastUtils.createIntent(ctx, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2"), 0);
			if (am != null)
				am.cancel(pi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 12-hour suffix computed by updateTime. updateWidgets shows it only when 24-hour format is
	 * off, and only on the same instance that ran updateTime.
	 */
	private String amPm = "";

	/**
	 * 设置时间
	 */
	synchronized public void updateTime() {
		Date now = new Date(System.currentTimeMillis());
		int hour = now.getHours();
		int minute = now.getMinutes();

		// ((hour + 1) / 2) % 12 makes each period start at an odd hour. Hours 23 and 0 give 0,
		// hours 1 and 2 give 1, and 11 gives 6.
		weatherData.shichen = shichenNames[((hour + 1) / 2) % 12] + context.getString(R.string.shijian_shi);

		amPm = ViewUtils.getAmPm(ApplicationManager.appContext, hour);
		if (DateFormat.is24HourFormat(ApplicationManager.appContext)) {

			// amPmFlag is 1 before noon and 2 from noon on, in both clock modes.
			if (hour < 12)
				weatherData.amPmFlag = 1;
			else
				weatherData.amPmFlag = 2;
			weatherData.hour = hour;
			weatherData.minute = minute;

		} else {

			if (hour < 12)
				weatherData.amPmFlag = 1;
			else
				weatherData.amPmFlag = 2;
			// In 12-hour mode, hours 0 to 12 are kept and 13 to 23 wrap. Midnight shows 0, noon
			// shows 12, and 15 shows 3.
			if (hour < 13)
				weatherData.hour = hour;
			else
				weatherData.hour = hour % 12;
			weatherData.minute = minute;

		}
	}

	/**
	 * 构造今天、明天、后天的事件提示文本
	 */
	public String buildTaskText(int year, int month, int day) {
		// Builds one line for today, tomorrow and the day after. Each day gives its solar term
		// first, with the day label, then its event text, labelled only if no term came before.
		// Example: "今天:清明 09:00-会议 ". When nothing is found for any day, the no_notice_no_task
		// string is returned.
		StringBuffer t = new StringBuffer();

		CalendarDayBuilder cel = new CalendarDayBuilder();
		CnJieQiManager cn = new CnJieQiManager(year, month);
		// 获取今天的事件列表
		ArrayList<EcalendarTableDataBean> list = cel.getDayEventsSimple(context, year, month, day, true, false);
		// System calendar events are merged only for today. Converted entries with showFlag 0 or
		// flag 7 are dropped.
		if (SettingsManager.getInstance(context).isSystemCalendarEnabled()) {
			ArrayList<CalendarEvent> stmList = CalendarEventManager.getInstance(context).getDayEvents(year, month, day);
			if (stmList != null && stmList.size() > 0) {
				for (CalendarEvent event : stmList) {
					EcalendarTableDataBean data = ViewUtils.toDataBean(event, context);
					if (data.showFlag != 0) {
						if (data.flag != 7)
							list.add(data);
					}
				}
			}
		}

		String t0 = buildEventText(list);
		String jj = cn.getJieQi(day);
		t0 = t0.trim();
		jj = jj.trim();
		// 没有事件，显示节气或者数九
		if (list.isEmpty() && jj.equals("")) {
			String[] shuJiuOrShufu = cn.getShuJiuOrShufu(day);
			if (shuJiuOrShufu != null && shuJiuOrShufu.length > 1
					&& !shuJiuOrShufu[1].equals("")) {// 如果有数九和三伏
				t.append("今天:" + shuJiuOrShufu[1] + " ");
			}
		} else {// 有事件
			if (!jj.equals("") && jj.length() > 0) {
				t.append("今天:" + jj + " ");
			}
			if (!t0.equals("") && t0.length() > 0) {
				if (!jj.equals("") && jj.length() > 0) {
					t.append(t0 + " ");
				} else {
					t.append("今天:" + t0 + " ");
				}
			}
		}
		// Calendar.add rolls over months and years, so Jan 31 becomes Feb 1 and Dec 31 becomes Jan
		// 1.
		Calendar c1 = Calendar.getInstance();
		c1.set(year, month - 1, day);
		c1.add(Calendar.DAY_OF_MONTH, 1);
		ArrayList<EcalendarTableDataBean> list1 = cel.getDayEventsSimple(context, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH), true, false);
		CnJieQiManager cn1 = cn;
		// A CnJieQiManager is built per year and month, so a new one is needed only when the month
		// changes. A year change always changes the month too.
		if (c1.get(Calendar.MONTH) + 1 != month) {
			cn1 = new CnJieQiManager(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1);
		}
		String jj1 = cn1.getJieQi(c1.get(Calendar.DAY_OF_MONTH));
		// Tomorrow and the day after appear only when they have events or a solar term. They have
		// no shujiu fallback.
		if (!list1.isEmpty() || !jj1.equals("")) {
			String t1 = buildEventText(list1);
			t1 = t1.trim();
			jj1 = jj1.trim();
			if (!jj1.equals("") && jj1.length() > 0) {
				t.append("明天:" + jj1 + " ");
			}
			if (!t1.equals("") && t1.length() > 0) {
				if (!jj1.equals("") && jj1.length() > 0) {
					t.append(t1 + " ");
				} else {
					t.append("明天:" + t1 + " ");
				}
			}
		}
		// The day after is compared with tomorrow's month, not today's. Example: Jan 30 reuses cn
		// for Jan 31, then needs a new manager for Feb 1.
		int month1 = c1.get(Calendar.MONTH) + 1;
		c1.add(Calendar.DAY_OF_MONTH, 1);
		ArrayList<EcalendarTableDataBean> list2 = cel.getDayEventsSimple(context, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH), true, false);
		CnJieQiManager cn2 = cn1;
		if (c1.get(Calendar.MONTH) + 1 != month1) {
			cn2 = new CnJieQiManager(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1);
		}
		String jj2 = cn2.getJieQi(c1.get(Calendar.DAY_OF_MONTH));
		if (!list2.isEmpty() || !jj2.equals("")) {
			String t2 = buildEventText(list2);
			t2 = t2.trim();
			jj2 = jj2.trim();
			if (!jj2.equals("") && jj2.length() > 0) {
				t.append(context.getString(R.string.thedayaftertomorrow)
						+ ":" + jj2 + " ");
			}
			if (!t2.equals("") && t2.length() > 0) {
				if (!jj2.equals("") && jj2.length() > 0) {
					t.append(t2 + " ");
				} else {
					t.append(context.getString(R.string.thedayaftertomorrow)
							+ ":" + t2 + " ");
				}
			}
		}

		if (t.length() == 0) {
			t.append(context.getString(R.string.no_notice_no_task));
		}
		return t.toString();
	}

	/**
	 * 在后台线程中处理切换城市
	 */
	public void refreshWeather() {
		// City switching runs on its own thread.
		new Thread(new CityMatchTask(this)).start();
	}

	/**
	 * 更新所有的小部件
	 */
	synchronized public void updateWidgets(Context ctx) {
		// One RemoteViews is reused for every instance in the loop. The background comes from the
		// "widget"+id setting: its first character selects white ("0") or black ("1"), and the
		// rest is an alpha of 0 to 255.
		RemoteViews views = new RemoteViews(ctx.getPackageName(),
				R.layout.widget_weather2);

		if (prefs == null)
			prefs = SettingsManager.getInstance(ctx);

		AppWidgetManager wm = AppWidgetManager.getInstance(ctx);
		int[] wIds = wm
				.getAppWidgetIds(new ComponentName(ctx, myWidget_weather2.class));

		for (int i = 0; i < wIds.length; i++) {
			int widgetId = wIds[i];
			String widget_bg = prefs.getString("widget" + widgetId);
			// An empty setting shows the transparent background and stores "00", so the next pass
			// parses it as white with alpha 0.
			if (!TextUtils.isEmpty(widget_bg)) {
				String bg = widget_bg.substring(0, 1);
				String p = "";
				if (widget_bg.length() > 1) {
					p = widget_bg.substring(1, widget_bg.length());
				}
				int alpha = 0;
				try {
					// Alpha is scaled to a percentage. Example: "1128" gives 128 * 100 / 255 = 50,
					// which selects widget_b_5. A missing or unparseable number leaves alpha at 0.
					alpha = Integer.valueOf(p) * 100 / 255;
				} catch (Exception e) {
				}

				// Percent bands: 0 is transparent, 1 to 14 is level 1, then steps of ten up to 85
				// to 94 for level 9, and 95 or more (including 100) is level 10. Any other first
				// character sets no background here.
				if (bg.equals("0")) {// 白色背景
					if (alpha == 0) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_0);
					} else if (alpha > 0 && alpha < 15) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_1);
					} else if (14 < alpha && alpha < 25) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_2);
					} else if (24 < alpha && alpha < 35) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_3);
					} else if (34 < alpha && alpha < 45) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_4);
					} else if (44 < alpha && alpha < 55) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_5);
					} else if (54 < alpha && alpha < 65) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_6);
					} else if (64 < alpha && alpha < 75) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_7);
					} else if (74 < alpha && alpha < 85) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_8);
					} else if (84 < alpha && alpha < 95) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_9);
					} else {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_w_10);
					}
				} else if (bg.equals("1")) {// 黑色背景
					if (alpha == 0) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_0);
					} else if (alpha > 0 && alpha < 15) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_1);
					} else if (14 < alpha && alpha < 25) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_2);
					} else if (24 < alpha && alpha < 35) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_3);
					} else if (34 < alpha && alpha < 45) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_4);
					} else if (44 < alpha && alpha < 55) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_5);
					} else if (54 < alpha && alpha < 65) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_6);
					} else if (64 < alpha && alpha < 75) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_7);
					} else if (74 < alpha && alpha < 85) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_8);
					} else if (84 < alpha && alpha < 95) {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_9);
					} else {
						views.setImageViewResource(R.id.imageView_widget_weather_bg,
										R.drawable.widget_b_10);
					}
				}

			} else {
				views.setImageViewResource(R.id.imageView_widget_weather_bg,
						R.drawable.widget_0);
				prefs.putString("widget" + widgetId, "00");
			}

			views.setTextViewText(R.id.tv_nl_date, weatherData.lunarMonth+weatherData.lunarDay);
			views.setTextViewText(R.id.tv_task, weatherData.taskText);
			try {
				// Date, clock, am/pm and weekday text are set only below API 17. On newer levels
				// this code leaves those views alone.
				if (AppConstants.sdkVersion < 17) {
					views.setTextViewText(R.id.tv_date, weatherData.month + "月"
							+ weatherData.day + "日");
					views.setTextViewText(R.id.tv_now_time, ViewUtils.formatTwoDigits(weatherData.hour)+":"+ViewUtils.formatTwoDigits(weatherData.minute));
					String amPm = DateFormat.is24HourFormat(ApplicationManager.appContext)?"":this.amPm;
					views.setTextViewText(R.id.tv_amorpm, amPm);
					views.setTextViewText(R.id.tv_week, weatherData.week);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			views.setTextViewText(R.id.tv_shichen, weatherData.shichen);


			// The labels are indexed by getAqiLevel. An empty or non-numeric aqi makes the parse
			// fail, and the label is blanked.
			String[] mAQIString = this.context.getResources()
			.getStringArray(R.array.time_line_weather_enviroment_level);
			// Weather fields show only when both city name and key are set. Otherwise the city
			// prompt appears and the fields become INVISIBLE, which keeps their layout space.
			if (!weatherData.cityName.equals("") && !weatherData.cityKey.equals("")) {
				views.setTextViewText(R.id.tv_city, weatherData.cityName);
				// The location marker shows when a cached weather row exists for this key with
				// location flag "1". The cursor is closed either way.
				Cursor city = CalendarDatabase.getInstance(ctx).getWeatherCacheByKeyAndLocation(weatherData.cityKey, "1");
				if (city != null && city.moveToNext()) {
					views.setViewVisibility(R.id.img_local, View.VISIBLE);
				} else {
					views.setViewVisibility(R.id.img_local, View.GONE);
				}
				if(city!=null){
					city.close();
				}

				views.setViewVisibility(R.id.tv_wendu, View.VISIBLE);
				views.setViewVisibility(R.id.tv_aqi, View.VISIBLE);
				views.setViewVisibility(R.id.tv_tianqi, View.VISIBLE);
				views.setViewVisibility(R.id.tv_fengli, View.VISIBLE);
				try {
					views.setTextViewText(
							R.id.tv_aqi,
							mAQIString[getAqiLevel(Integer.parseInt(weatherData.aqi))]+"["+weatherData.aqi+"]");
				} catch (Exception e) {
					e.printStackTrace();
					views.setTextViewText(R.id.tv_aqi,"");
				}
				try {
					// 当前温度限制在最低和最高温度之间
					int nowInt = Integer.parseInt(weatherData.currentTemp);
					int real = Integer.parseInt(weatherData.highTemp);
					if (nowInt <= real) {
						real = Integer.parseInt(weatherData.lowTemp);
						if (nowInt >= real) {
							real = nowInt;
						}
					}
					views.setTextViewText(R.id.tv_tianqi, real + "° "
							+ weatherData.weatherDesc);
				} catch (Exception e) {
				}
				views.setTextViewText(R.id.tv_fengli, weatherData.wind);
				views.setTextViewText(R.id.tv_wendu, weatherData.lowTemp + "/"
						+ weatherData.highTemp + "°");
				views.setImageViewResource(R.id.iv_weather, weatherData.weatherIcon);
			} else {
				views.setTextViewText(R.id.tv_city, "添加城市");
				views.setViewVisibility(R.id.img_local, View.GONE);
				views.setViewVisibility(R.id.tv_wendu, View.INVISIBLE);
				views.setViewVisibility(R.id.tv_aqi, View.INVISIBLE);
				views.setViewVisibility(R.id.tv_tianqi, View.INVISIBLE);
				views.setViewVisibility(R.id.tv_fengli, View.INVISIBLE);
			}

			// 日期点击事件
			Intent dateIntent = new Intent(ctx, ECalendar.class);
			dateIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA,
					this.getClass().getName());
			dateIntent.setAction("widgte_weather"
					+ System.currentTimeMillis());
			dateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			views.setOnClickPendingIntent(
					R.id.ll_date,
					PendingIntent.getActivity(ctx, 0, dateIntent, 0));
			// 天气点击事件
			Intent weatherIntent2 = new Intent(ctx, ECalendar.class);
			weatherIntent2.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA,
					this.getClass().getName());
			weatherIntent2.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 2);
			weatherIntent2.setAction("action_weather2_"
					+ System.currentTimeMillis());
			weatherIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			views.setOnClickPendingIntent(R.id.rl_weather, PendingIntent.getActivity(ctx, 0, weatherIntent2, 0));
			// 城市点击事件
			Intent changeCityIntent = new Intent(ctx, KeepWidgetLiveActivity.class);
			changeCityIntent.putExtra("actionType",
							"cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_CHANGECITY");
			changeCityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			changeCityIntent.setAction("myWidget_weather1"
					+ System.currentTimeMillis());
			views.setOnClickPendingIntent(
					R.id.textView_click_3,
					PendingIntent.getActivity(ctx, 0, changeCityIntent, 0));
			Intent weatherIntent = new Intent(ctx, ECalendar.class);
			weatherIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA,
					this.getClass().getName());
			weatherIntent.putExtra("currentTabPosition", 1);
			weatherIntent.setAction("widgte_weather_"
					+ System.currentTimeMillis());
			weatherIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 100);
			views.setOnClickPendingIntent(
					R.id.textView_click_4,
					PendingIntent.getActivity(ctx, 0, weatherIntent, 0));
			// 选择天气widget的启动应用程序
			Intent weatherIntent2_2 = new Intent(ctx, KeepWidgetLiveActivity.class);
			weatherIntent2_2.putExtra("actionType",
					"cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_STARTCUSTOMAPP2");
			weatherIntent2_2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			weatherIntent2_2.setAction("myWidget_weather2"
					+ System.currentTimeMillis());
			views.setOnClickPendingIntent(R.id.textView_click_5,
					PendingIntent.getActivity(ctx, 0, weatherIntent2_2, 0));

			// A failed update is logged, and the loop continues with the remaining instances.
			try {
				wm.updateAppWidget(wIds[i], views);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 构建日历事件
	 */
	public String buildEventText(ArrayList<EcalendarTableDataBean> list) {
		// Walks the list from last to first, so the text lists entries in reverse order. Most
		// entries end with a space. Entries of type 1003 that have a year, and every 1004 entry,
		// get no added space.
		StringBuffer t = new StringBuffer();
		for (int i = list.size() - 1; i >= 0; i--) {
			EcalendarTableDataBean e = list.get(i);
			int d = e.lineType;
			if (d == 1003 || d == 1004 || d == 1005) {
				// The age is this year minus the stored year, in the solar or lunar calendar per
				// isNormal. For example, 2024 - 1990 = 34. It is added only when year > 0.
				int year = e.isNormal == 1 ? solarYear : lunarYear;
				if (d == 1003) {
					t.append(e.title);
					if (e.year > 0) {
						t.append(ViewUtils.getAgeText(year - e.year, e.lineType));
					} else {
						t.append(" ");
					}
				} else if (d == 1004) {
					// An empty 1004 title is replaced with the catid_name5 string on the bean
					// itself.
					if (e.title.length() < 1)
						e.title = context.getString(R.string.catid_name5);
					if (e.year > 0) {
						t.append(e.title + ViewUtils.getAgeText(year - e.year, e.lineType));
					} else {
						t.append(e.title);
					}
				} else {
					t.append(e.title + " ");
				}
			} else if (d == 1000) {
				boolean hasAllDayKey = false;
				try {
					// Missing or malformed JSON counts as not all-day. All-day entries show the
					// title alone.
					JSONObject js = new JSONObject(e.data);
					if (js.has("isAllDayTask")) {
						if (js.getBoolean("isAllDayTask")) {
							hasAllDayKey = true;
						}
					}
				} catch (JSONException exe) {
					exe.printStackTrace();
				}
				if (hasAllDayKey) {
					t.append(e.title + " ");
				} else {
					t.append(ViewUtils.formatTwoDigits(e.hour) + ":" + ViewUtils.formatTwoDigits(e.minute) + "-" + e.title
							+ " ");
				}
			} else {
				int dataType = e.lineType;
				// Assumes every entry with lineType 8001 is an EcalendarTableDataRecordBean. An
				// empty title falls back to the note, and all-day records skip the time prefix.
				if (dataType == 8001) {
					DataRecordBean billData = ((EcalendarTableDataRecordBean) e).recordBean;
					if (billData != null && billData.is_allday == 1) {
						t.append((TextUtils.isEmpty(e.title) ? e.note : e.title)
								+ " ");
					} else {
						t.append(ViewUtils.formatTwoDigits(e.hour) + ":"
								+ ViewUtils.formatTwoDigits(e.minute) + "-"
								+ (TextUtils.isEmpty(e.title) ? e.note : e.title)
								+ " ");
					}

				} else if (dataType == 8002) {
					// 此类型不显示
				} else {
					t.append(e.title + " ");
				}
			}
		}
		return t.toString();
	}

	/**
	 * 载入城市天气信息
	 */
	synchronized public void loadWeather(String city, String cityKey) {
		// Stores the city name and key before fetching, so they change even if the fetch fails. If
		// fetchWeatherInfo throws, fetchByKey is tried. An empty name or key skips both. A null
		// result is replaced by an empty WeatherInfo so the cache time is still written at the
		// end.
		WeatherInfo weatherInfo = null;
		weatherData.cityName = city;
		weatherData.cityKey = cityKey;

		if (!weatherData.cityName.equals("") && !weatherData.cityKey.equals("")) {
			try {
				weatherInfo = WeatherFetcher.fetchWeatherInfo(context, city,
						cityKey);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					weatherInfo = WeatherFetcher.fetchByKey(context, cityKey);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		if (weatherInfo == null) {
			weatherInfo = new WeatherInfo();
		}

		// 解析天气信息
		if (weatherInfo.forecasts.size() > 0) {
			// When the forecast list is empty or the index is out of range, the weather fields of
			// weatherData keep their previous values.
			int index = weatherInfo.getTodayIndex();
			if (index < weatherInfo.forecasts.size()) {
				DailyWeather item = weatherInfo.forecasts.get(index);
				boolean isDay = ViewUtils.isDayTime(item);
				weatherData.dayWeatherCode = item.dayCode;
				weatherData.nightWeatherCode = item.nightCode;
				if (isDay) {
					// The first two forecast entries take wind from the live observation fields.
					// Later entries use the forecast's day or night wind.
					if (index < 2) {
						weatherData.wind = weatherInfo.windDirection+ weatherInfo.windLevel;
					} else {
						weatherData.wind = item.dayWind + item.dayWindLevel;
					}
				} else {
					if (index < 2) {
						weatherData.wind = weatherInfo.windDirection+ weatherInfo.windLevel;
					} else {
						weatherData.wind = item.nightWind + item.nightWindLevel;
					}
				}
				weatherData.updateTime = weatherInfo.updateTime;
				weatherData.notice = weatherInfo.notice;
				if (weatherInfo.aqi != null) {
					weatherData.aqi = weatherInfo.aqi.aqi;
				} else {
					weatherData.aqi = "";
				}
				// The unit suffixes are stripped so that both the clamp here and the one in
				// updateWidgets can parse the temperatures as integers.
				weatherData.highTemp = item.high.replace("°C", "").replace("℃", "");
				weatherData.lowTemp = item.low.replace("°C", "").replace("℃", "");
				weatherData.currentTemp = weatherInfo.currentTemp;
				// This clamp rewrites only weatherInfo.currentTemp, after it has been copied.
				// weatherData.currentTemp keeps the raw value, and updateWidgets clamps it again.
				try {
					// 当前温度限制在最低和最高温度之间
					int nowInt = Integer.parseInt(weatherInfo.currentTemp);
					int real = Integer.parseInt(weatherData.highTemp);
					if (nowInt <= real) {
						real = Integer.parseInt(weatherData.lowTemp);
						if (nowInt >= real) {
							real = nowInt;
						}
					}
					weatherInfo.currentTemp = "" + real;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Uses the third index entry when there are at least three, otherwise empty.
				weatherData.indexValue = weatherInfo.indexList.size() > 2 ? weatherInfo.indexList.get(2).value
								: "";
				weatherData.humidity = weatherInfo.humidity.replace("%", "");
				if (weatherInfo.aqi != null) {
					weatherData.aqiQuality = weatherInfo.aqi.quality;
				} else {
					weatherData.aqiQuality = "";
				}
				int iconIndex;
				// When a live description exists, it and the live weather code choose the text and
				// icon. Otherwise the forecast's day or night type and code do.
				if (!TextUtils.isEmpty(weatherInfo.currentWeather)) {

					weatherData.weatherDesc = weatherInfo.currentWeather;
					iconIndex = WeatherUtils.getIconIndex(weatherInfo.weatherCode,weatherInfo.currentWeather ,isDay);
				} else {
					if (isDay) {
						weatherData.weatherDesc = item.dayType;
					} else {
						weatherData.weatherDesc = item.nightType;
					}
					iconIndex = WeatherUtils.getIconIndex(isDay?weatherData.dayWeatherCode:weatherData.nightWeatherCode,weatherData.weatherDesc,isDay);
				}
				weatherData.weatherIcon = WeatherUtils.iconRes[iconIndex];
			}
		}
		AppSettings.getInstance(context).setWeatherCacheTime(weatherInfo.cacheTime);
	}

	/**
	 * 在后台线程中刷新小部件数据
	 */
	synchronized public void refreshWeatherAsync(boolean bIsAutoLocation,
			boolean bIsLunar, boolean bIsTask, boolean bIsAutoLocation2) {
		// Each call starts its own thread, and the synchronized lock covers only thread creation,
		// so several tasks can run at once. The flags are passed through unchanged. Callers here
		// always pass bIsAutoLocation true, and pass bIsAutoLocation2 true only for the explicit
		// REFRESH action.
		new Thread(new WeatherUpdateTask2(this, bIsAutoLocation, bIsLunar,
				bIsTask, bIsAutoLocation2)).start();
	}

	/**
	 * Returns 0 to 5 for indexing the level array. For example, 120 gives 2. Values above 500 also
	 * give 5.
	 */
	private int getAqiLevel(int aqi) {
		int level = 0;
		// Band limits are inclusive: 50 gives 0, 51 gives 1, 300 gives 4, 301 gives 5. Negative
		// values give 0.
		if (aqi <= 50) {
			level = 0;
		} else if (aqi <= 100) {
			level = 1;
		} else if (aqi <= 150) {
			level = 2;
		} else if (aqi <= 200) {
			level = 3;
		} else if (aqi <= 300) {
			level = 4;
		} else {
			level = 5;
		}
		return level;
	}
}
