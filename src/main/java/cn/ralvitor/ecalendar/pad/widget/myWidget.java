/*
 * An Android home-screen widget that shows today's Gregorian date, lunar month and day, weekday,
 * week number and a short text of events for today and the next two days. onReceive stores the
 * context in the static appContext and, for a fixed set of broadcast actions, starts
 * MyWidgetLoadThread or MyWidgetRefreshThread. refreshCalendarData fills the instance fields,
 * including taskText built by buildDayTaskSummary and formatTaskList. updateWidgets copies those
 * fields into a RemoteViews for every widget id, so refreshCalendarData has to run first. Deleting
 * a widget removes that widget's stored background setting.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class myWidget extends AppWidgetProvider {
	
	/**
	 * Static and set at the start of every onReceive; buildDayTaskSummary, formatTaskList and the
	 * week label in updateWidgets read it, so they depend on onReceive having run in this process.
	 */
	static Context appContext;
	private RemoteViews views = null;
	private int year;
	private int month;
	private int dayOfMonth;
	private String lunarMonthName;
	private String lunarDayName;
	private String weekDayName;

	private String taskText = "";

	private int lunarYear;
	private int lunarMonth;
	private int lunarDay;
	private int weekOfYear = 0;

	private CnNongLiManager nongLiManager;
	/**
	 * Shared by all instances and written by refreshCalendarData; formatTaskList subtracts stored
	 * years from these to get anniversary counts, so they hold 2012 until the first refresh.
	 */
	private static int cachedYear = 2012;
	private static int cachedLunarYear = 2012;
	SettingsManager settings;

	Handler handler = new MyWidgetHandler(this);

	/**
	 * Until this runs, the date fields are 0 and the name fields are null, which is what
	 * updateWidgets would show. It also calls buildDayTaskSummary, so appContext must already be
	 * set.
	 */
	final void refreshCalendarData() {
		nongLiManager = new CnNongLiManager();
		Calendar cal=Calendar.getInstance(); 
		Date cDate=cal.getTime();
		// Date.getYear counts years since 1900 and getMonth is zero-based, hence the +1900 and +1.
		year  = (cDate.getYear() + 1900);
		month =(cDate.getMonth() + 1);
		dayOfMonth=cDate.getDate();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index 0 to 6 into
		// weekDays.
		weekDayName=nongLiManager.weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
		// Index 0, 1 and 2 of the result are the lunar year, month and day; index 6 is read below
		// as the leap-month flag.
		long[] nongliDate = nongLiManager.calGongliToNongli(year, month, dayOfMonth);
		lunarYear = (int)nongliDate[0];
		lunarMonth = (int)nongliDate[1];
		lunarDay = (int)nongliDate[2];
		cachedYear = year;
		cachedLunarYear = (int)nongliDate[0];

		// A nonzero flag marks a leap month and prefixes "闰"; the 1-based lunar month picks a
		// 0-based name, so month 8 uses lunarMonth[7].
		if ((int) nongliDate[6] == 0) {
			lunarMonthName = nongLiManager.lunarMonth[lunarMonth - 1];
		} else {
			lunarMonthName = "闰" + nongLiManager.lunarMonth[lunarMonth - 1];
		}
		weekOfYear=cal.get(cal.WEEK_OF_YEAR);
		lunarDayName = nongLiManager.lunarDate[lunarDay - 1];
		taskText = buildDayTaskSummary(year, month, dayOfMonth);
	}

	@Override
	public void onReceive(Context context, Intent intent) { 
		// Stored before anything else because every later path reads the static field rather than
		// the parameter.
		appContext=context;
		String action=intent.getAction();
		// Deletion is handled before the widget-id check and returns at once; it drops the
		// "widget" + id key that updateWidgets writes.
		if(action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)){
			Bundle bundleTemplate = intent.getExtras();
			int appWidgetId=Integer.valueOf(bundleTemplate.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			if(settings == null){
				settings = SettingsManager.getInstance(context);
			}		
			settings.remove("widget"+appWidgetId);
			return;
		} 
		AppWidgetManager appManager=AppWidgetManager.getInstance(appContext);
		ComponentName componetName=new ComponentName(appContext, myWidget.class);
		int[] ids = appManager.getAppWidgetIds(componetName);		
    	// With no placed instances of this widget, no refresh is started.
    	if(ids.length<=0)
    		return;
    	
		// Any of these actions starts a full reload; the dialog action below starts a different
		// thread and logs an analytics event; all other actions are ignored.
		if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				||action.equals(AppConstants.widgetUpdateAction)
				||action.equals("android.intent.action.DATE_CHANGED")				
				||action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged")
				||action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
				||action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON")
				||action.equals("android.intent.action.PHONE_STATE")
				||action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_DelOneNotice")
				||action.equals("cn.ralvitor.ecalendar.pad_ACTION_WIDGET_NEED_REFRESH_TASK") ) {	
			new MyWidgetLoadThread(this).start();					
		}else if(action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET4X1_STARTDIALOG")){
				new MyWidgetRefreshThread(this).start();
				MobclickAgent.onEvent(context, "ss_widget","day_view");
		}
	}

	/**
	 * Builds one line covering the given date and the two days after it. For each day, a solar
	 * term or the day's events are appended after a label. Only today also merges system calendar
	 * events, and only today falls back to getShuJiuOrShufu. If nothing is found for any of the
	 * three days, the no_notice_no_task string is returned.
	 */
	public String buildDayTaskSummary(int year, int month, int date) {
		StringBuffer sb = new StringBuffer();

		CalendarDayBuilder calendarDayTaskLoader = new CalendarDayBuilder();

		// Built for one month and reused for the following days unless the month changes.
		CnJieQiManager jieqiThread = new CnJieQiManager(year, month);
		ArrayList<EcalendarTableDataBean> list = calendarDayTaskLoader.getDayEventsSimple(
				appContext, year, month, date, true, false);
		
		// System events are merged only into today's list, when the setting enables them.
		if (SettingsManager.getInstance(appContext).isSystemCalendarEnabled()) {
			ArrayList<CalendarEvent> tList = CalendarEventManager.getInstance(
					appContext).getDayEvents(year, month,
					date);
			if (tList != null && tList.size() > 0) {
				for (CalendarEvent e : tList) {
					EcalendarTableDataBean bean = ViewUtils.toRecordBean(e, year, month, date,
							appContext);
					// System calendar events are added only when isSyn is nonzero and flag is
					// not 7.
					if (bean.isSyn!=0 && bean.flag!=7) {
						list.add(bean);
					}
				}
			}
		}
		
		String jieqi = jieqiThread.getJieQi(date).trim();
		// With no events and no solar term today, the second element of getShuJiuOrShufu is shown
		// instead, if present and non-empty.
		if (list.isEmpty() && jieqi.equals("")) {
			String[] tx = jieqiThread.getShuJiuOrShufu(date);
			if (tx != null && tx.length > 1 && !tx[1].equals("")) {
				sb.append("今天:" + tx[1] + " ");
			}
		} else {
			String taskString = formatTaskList(list).trim();
			// The label goes only before the first item. With a solar term you get "今天:<term>
			// <tasks> ", and without one "今天:<tasks> ".
			if (!jieqi.equals("") && jieqi.length()>0) {
				sb.append("今天:" + jieqi + " ");
			}
			if (!taskString.equals("") && taskString.length()>0) {
				if (!jieqi.equals("") && jieqi.length()>0){
					sb.append(taskString+ " ");
				}else {
					sb.append("今天:" + taskString + " ");
				}
			}
		}

		Calendar datetime = Calendar.getInstance();
		// Calendar.add rolls over month and year ends: 31 January plus one day gives 1 February,
		// and the month change below then builds a new CnJieQiManager for February.
		datetime.set(year, month-1, date);
		datetime.add(Calendar.DAY_OF_MONTH, 1);
		list = calendarDayTaskLoader.getDayEventsSimple(
				appContext, datetime.get(Calendar.YEAR),
				datetime.get(Calendar.MONTH)+1,datetime.get(Calendar.DATE), true,
				false);
		// Comparing months alone also catches 31 December to 1 January, since 1 differs from 12.
		if (datetime.get(Calendar.MONTH)+1 != month) {
			jieqiThread = new CnJieQiManager(datetime.get(Calendar.YEAR),
					datetime.get(Calendar.MONTH) + 1);
		}
		jieqi = jieqiThread.getJieQi(datetime.get(Calendar.DATE)).trim();
		if (!list.isEmpty() || !jieqi.equals("")) {
			String taskString = formatTaskList(list).trim();
			if (!jieqi.equals("") && jieqi.length()>0) {
				sb.append("明天:" + jieqi + " ");
			}
			if (!taskString.equals("") && taskString.length()>0) {
				if (!jieqi.equals("") && jieqi.length()>0){
					sb.append(taskString+ " ");
				}else {
					sb.append(appContext.getString(R.string.tomorrow)+":" + taskString + " ");
				}
			}
		}
		// Keeps tomorrow's month so the day after can be checked for another month change.
		int temDate = datetime.get(Calendar.MONTH)+1;

		datetime.add(Calendar.DAY_OF_MONTH, 1);
		list = calendarDayTaskLoader.getDayEventsSimple(
				appContext, datetime.get(Calendar.YEAR),
				datetime.get(Calendar.MONTH)+1,datetime.get(Calendar.DATE), true,
				false);
		if ((datetime.get(Calendar.MONTH)+1) != temDate) {
			jieqiThread = new CnJieQiManager(datetime.get(Calendar.YEAR),
					datetime.get(Calendar.MONTH) + 1);
		}

		jieqi = jieqiThread.getJieQi(datetime.get(Calendar.DATE)).trim();
		if (!list.isEmpty() || !jieqi.equals("")) {
			String taskString = formatTaskList(list).trim();
			if (!jieqi.equals("") && jieqi.length()>0) {
				sb.append(appContext.getString(R.string.thedayaftertomorrow)+":" + jieqi + " ");
			}
			if (!taskString.equals("") && taskString.length()>0) {
				if (!jieqi.equals("") && jieqi.length()>0){
					sb.append(taskString+ " ");
				}else {
					sb.append(appContext.getString(R.string.thedayaftertomorrow)+":" + taskString + " ");
				}
			}
		}

		// Reached only when none of the three days added any text.
		if(sb.length() == 0){
			sb.append(appContext.getString(R.string.no_notice_no_task));
		}
		return sb.toString();
	}



	/**
	 * Joins the entries of the list into one line of text, last entry first.
	 */
	public String formatTaskList(ArrayList<EcalendarTableDataBean> list) {
		StringBuffer sb = new StringBuffer();
		EcalendarTableDataBean data;
		// Entries are formatted by lineType: 1003 and 1004 get a year count, 1000 and 8001 get an
		// "hh:mm-" prefix unless all-day, 8002 is skipped, and every other type shows only its
		// title.
		for (int m = list.size() - 1; m >= 0; m--) {
			data = list.get(m);
			int c = data.lineType;
			if (c == 1003 || c == 1004 || c==1005) {

				if (c == 1003) {
					// The year count is the current Gregorian or lunar year minus the stored year, for
					// example 2024 - 2000 = 24. A year of 0 or less skips the count.
					int levelYear = data.isNormal == 1 ? cachedYear : cachedLunarYear;
					sb.append((data.title ));
					if (data.year > 0) {
						sb.append(ViewUtils.getAgeText(levelYear - data.year,
								data.lineType));
					} else {
						sb.append(" ");
					}
				} else if (c == 1004) {
					int levelYear = data.isNormal == 1 ? cachedYear : cachedLunarYear;
					// The empty title is replaced in the bean itself, so the caller's list object
					// keeps the new title.
					if (TextUtils.isEmpty(data.title)) {
						data.title = appContext.getString(R.string.catid_name5);
					}
					// Neither branch for 1004 appends a trailing space.
					if (data.year > 0) {
						sb.append((data.title) + ViewUtils.getAgeText(levelYear
								- data.year, data.lineType));
					} else {
						sb.append((data.title));
					}
				}
				else {
					sb.append((data.title) + " ");
				}

			} else if (c == 1000) {
				boolean isAllDay = false;
				// Malformed data is logged, and the entry is then treated as not all-day.
				try {
					String timeJson = data.data;
					JSONObject json = new JSONObject(timeJson);
					// Only a JSON field "isAllDayTask" set to true marks the entry as all-day; a
					// missing field means a timed entry.
					if (json.has("isAllDayTask") && json.getBoolean("isAllDayTask")) {
						isAllDay = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(isAllDay){
					sb.append((data.title ) + " ");
				}else{
					// Hour and minute each pass through ViewUtils.formatTwoDigits, then a hyphen
					// and the title follow.
					sb.append((ViewUtils.formatTwoDigits(data.hour)) + ":"
							+ (ViewUtils.formatTwoDigits(data.minute)) + "-"
							+ (data.title) + " ");
				}

			} else if (c == 8001) {
				// Entries with lineType 8001 are cast to EcalendarTableDataRecordBean, so any
				// other class with that type throws here. The entry is all-day only when
				// recordBean exists and is_allday is 1.
				DataRecordBean mDataRecordBean = ((EcalendarTableDataRecordBean)data).recordBean;
				if(mDataRecordBean != null && mDataRecordBean.is_allday==1){
					// An empty title falls back to the note text.
					sb.append((TextUtils.isEmpty(data.title) ? data.note : data.title) + " ");
				}else{
					sb.append((ViewUtils.formatTwoDigits(data.hour)) + ":"
							+ (ViewUtils.formatTwoDigits(data.minute)) + "-"
							+ (TextUtils.isEmpty(data.title) ? data.note : data.title) + " ");
				}
			} else if (c == 8002) {
				// entries of this type are not shown
			} else {
				sb.append((data.title) + " ");
			}
		}
		return sb.toString();
	}

	

	/**
	 * One RemoteViews is reused for all ids, so a view set for an earlier id stays set unless a
	 * later id overwrites it.
	 */
	public void updateWidgets(Context Context) {
		
		views = new RemoteViews(Context.getPackageName(),
				R.layout.widget);
		if(settings == null){
			settings = SettingsManager.getInstance(Context);
		}		
		AppWidgetManager appWidgetManager = null;
		appWidgetManager = AppWidgetManager.getInstance(Context);
		ComponentName componetName=new ComponentName(Context, myWidget.class);
    	int[] ids = appWidgetManager.getAppWidgetIds(componetName);
		for(int i=0;i<ids.length;i++){
			// stored as color digit followed by alpha 0-255
			String bg=settings.getString("widget"+ids[i]);
			// With no stored value, the plain background is used and "00" is saved, meaning colour
			// 0 and alpha 0.
			if(TextUtils.isEmpty(bg)){
				views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_0);
				settings.putString("widget"+ids[i], "00");
			}else{
				// bg is non-empty here, so taking its first character cannot fail.
				String prefix=bg.substring(0, 1);
				String alpa="";
				if(bg.length()>1){
					alpa=bg.substring(1,bg.length());
				}
				int a=0;
				try {
					a= Integer.valueOf(alpa);
					// Alpha 0 to 255 is scaled to a percentage with integer division: "1128" gives
					// 128*100/255 = 50, which falls in 45 to 54 and picks widget_b_5. A value that
					// does not parse gives 0 and the plain background.
					a=(a*100)/255;
				} catch (Exception e) {
					a=0;
				}		
				// Steps of 10 percent: 1 to 14 is level 1, 15 to 24 is level 2, and so on up to 85
				// to 94; 95 and above is level 10.
				if(prefix.equals("0")){//白色
					if(a == 0){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_0);
					}else if(a > 0 && a < 15){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_1);
					}else if(14 < a && a < 25){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_2);
					}else if(24 < a && a < 35){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_3);
					}else if(34 < a && a < 45){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_4);
					}else if(44 < a && a < 55){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_5);
					}else if(54 < a && a < 65){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_6);
					}else if(64 < a && a < 75){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_7);
					}else if(74 < a && a < 85){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_8);
					}else if(84 < a && a < 95){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_9);
					}else{
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_w_10);
					}
				}else if(prefix.equals("1")){//黑色
					if(a == 0){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_0);
					}else if(a > 0 && a < 15){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_1);
					}else if(14 < a && a < 25){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_2);
					}else if(24 < a && a < 35){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_3);
					}else if(34 < a && a < 45){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_4);
					}else if(44 < a && a < 55){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_5);
					}else if(54 < a && a < 65){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_6);
					}else if(64 < a && a < 75){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_7);
					}else if(74 < a && a < 85){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_8);
					}else if(84 < a && a < 95){
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_9);
					}else{
						views.setImageViewResource(R.id.imageView_widget_day_bg, R.drawable.widget_b_10);
					}
				}
				
			}
			
			views.setTextViewText(R.id.tv_date,
					String.valueOf(year)+"/"+ViewUtils.formatTwoDigits(month));
		
			// The day is drawn as digit images: 7 uses one image and hides the second, while 27
			// uses digitDrawables[2] and digitDrawables[7].
			if(dayOfMonth<10){
				views.setImageViewResource(R.id.imageView1,WeatherUtils.digitDrawables[dayOfMonth]);
				views.setViewVisibility(R.id.imageView2, View.GONE);
			}else{
				views.setImageViewResource(R.id.imageView1,WeatherUtils.digitDrawables[dayOfMonth/10]);
				views.setImageViewResource(R.id.imageView2,WeatherUtils.digitDrawables[dayOfMonth%10]);
				views.setViewVisibility(R.id.imageView2, View.VISIBLE);
			}
			
			views.setTextViewText(R.id.tv_week,
					weekDayName);

			views.setTextViewText(R.id.tv_nl_month,
					lunarMonthName);

			views.setTextViewText(R.id.tv_nl_date,
					lunarDayName);

			// The number is concatenated with the week string, for example 23 followed by the week
			// label.
			views
					.setTextViewText(R.id.tv_week_num,
							weekOfYear
									+ appContext.getResources()
											.getString(R.string.week));
			
			views.setTextViewText(R.id.tv_task,
					taskText);			
			
			Intent intent  = new Intent(Context, ECalendar.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A unique action makes each Intent distinct under Intent.filterEquals. getActivity
			// with request code 0 and no flags then creates a new PendingIntent instead of
			// matching an earlier one.
			intent.setAction("mywidget" + System.currentTimeMillis());
			intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, myWidget.class.getName());
			PendingIntent pIntent=PendingIntent.getActivity(Context, 0,intent, 0);
			views.setOnClickPendingIntent(R.id.rl_root, pIntent);
			
	        appWidgetManager.updateAppWidget(ids[i], views);
	    
		}
	}

	/**
	 * Never reached through this class's onReceive, which handles ACTION_APPWIDGET_UPDATE itself
	 * and does not call the superclass dispatch.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
	}
}
