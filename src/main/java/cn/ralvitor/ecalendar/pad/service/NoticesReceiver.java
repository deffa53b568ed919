/*
 * Receives the calendar's own broadcasts and the system time-set broadcast, and turns them into
 * AlarmManager alarms, notifications and numbered messages for the NoticeMessageHandler. onReceive
 * dispatches on the action string: some branches only post message codes, some cancel or arm
 * broadcast alarms that come back to this receiver as the ShowNotice or Jiaban action, and some
 * hand work to background threads or tasks. loadTodayNotices fills noticeList with today's ringing
 * events, sorted by time, and rebuilds the three-day summary text; showDueNotices then arms alarms
 * from whatever that list holds. The date and time fields are shared state that updateCurrentDate
 * rewrites from several methods, and noticeList doubles as the lock that keeps loading and
 * scheduling from overlapping.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableWaterDrugBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.NoticeConstants;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.AdUpdateAlarm;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.WeatherNoticeAlarm;
import cn.ralvitor.ecalendar.pad.manager.AlarmScheduler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.remind.RemindNotifier;
import cn.ralvitor.ecalendar.pad.tools.mc.PeriodAlarmHelper;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import base.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticesReceiver extends BroadcastReceiver {
	public AlarmScheduler reminderManager;
	/**
	 * Guards the GetNextNotice branch: a NoticeRefreshTask thread starts only while this is false;
	 * this class sets it but never clears it.
	 */
	boolean noticeLoading = false;
	/**
	 * Today's ringing events in hour-then-minute order; loadTodayNotices rebuilds it and
	 * showDueNotices reads it, both while holding its monitor.
	 */
	ArrayList<EcalendarTableDataBean> noticeList = new ArrayList<EcalendarTableDataBean>();
	/**
	 * Scratch list of raw day events that loadTodayNotices gathers before filtering them into
	 * noticeList.
	 */
	private ArrayList<EcalendarTableDataBean> dayNotices = new ArrayList<EcalendarTableDataBean>();
	/**
	 * Overwritten by updateCurrentDate with the current date and time; the initial values matter
	 * only until that first runs.
	 */
	private int year = 2010, month = 12, day = 10, hour = 0, minute = 0,
			lunarYear = 2010;
	private String weekName = "";
	/**
	 * Lunar month and day names and the summary text, all set by loadTodayNotices.
	 */
	String lunarMonthName = "", lunarDateName = "", todayText = "";
	private CnNongLiManager nongLiManager = null;
	/**
	 * Copied from AppSettings at the start of each showDueNotices pass and used as filters for the
	 * subCatId 999 entries and for the other non-5001 entries.
	 */
	private boolean showSpecialNotice = true, showDefaultNotice = true;
	private AppSettings settings = null;
	private NotificationManager notificationManager;
	Context appContext;
	/**
	 * Reloaded on each onReceive; the Period branch picks one entry at random.
	 */
	private String[] periodTips;

	/**
	 * Synchronized, so broadcasts handled on this instance run one at a time; appContext and
	 * notificationManager are refreshed first because later branches and helpers use them.
	 */
	synchronized public void onReceive(Context context, Intent intent) {
		appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		periodTips = appContext.getResources().getStringArray(
				R.array.period_tips_array);

		String broadcastAction = intent.getAction();
		MLog.w("NoticesReceiver", broadcastAction);
		if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID".equals(broadcastAction)) {

			BroadcastReceiver.PendingResult pendingResult = null;
			// goAsync exists only above SDK 10; on older systems pendingResult stays null and is
			// passed on as null.
			boolean support = Build.VERSION.SDK_INT > 10;
			if (support)
				pendingResult = goAsync();
			PowerManager.WakeLock lock = WakeLockManager.createPartialWakeLock(context);
			lock.acquire();
			// The pending result and the already-acquired wake lock both go to
			// NoticeBroadcastTask; this branch neither finishes the result nor releases the lock.
			AsyncTaskRunner.post(new NoticeBroadcastTask(this, context, intent,
					pendingResult, lock));

		} else if (broadcastAction
				.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
			// A missing isQiangzhi extra counts as 0, and the value travels to the handler as arg1
			// of message code 2.
			int isQiangZhi = intent.getIntExtra("isQiangzhi", 0);
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = isQiangZhi;
			handler.sendMessage(msg);
		} else if (broadcastAction
				.equals("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification")) {
			handler.sendEmptyMessage(2);
		} else if (broadcastAction
				.equals("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification")) {
			handler.sendEmptyMessage(6);
		} else if (broadcastAction
				.equals("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification")) {
			handler.sendEmptyMessage(3);
		} else if (broadcastAction
				.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_RingStateChanged")) {
			// The order matters: the fields must hold today's date before setDateCode stores them,
			// and rescheduleNotices reads that date code back to find the day whose alarms it
			// cancels.
			updateCurrentDate();
			AppSettings.getInstance(appContext).setDateCode(year, month, day);
			rescheduleNotices(appContext);
			handler.sendEmptyMessage(1);
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GetNextNotice"
				.equals(broadcastAction)) {
			// A second GetNextNotice arriving while the flag is set starts no new thread.
			if (!noticeLoading) {
				noticeLoading = true;
				new Thread(new NoticeRefreshTask(this)).start();
			}
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged"
				.equals(broadcastAction)
				|| TextUtils.equals(
						"android.intent.action.TIME_SET", broadcastAction)) {

			// This local AppSettings shadows the settings field, so the field is left untouched
			// here.
			AppSettings settings = AppSettings.getInstance(appContext);

			BroadcastUtils
					.sendBroadcast(
							context,
							"cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");

			AdUpdateAlarm.scheduleAdUpdate(context);

			CalendarDataUtil.reloadCalendarData(context);

			WeatherNoticeAlarm.getInstance(context)
					.scheduleFromSettings();

			// 每日姨妈提醒
			PeriodAlarmHelper.checkPeriodAlarm(context);
			
			// 假期调休
			// The unpadded y+m+d string is stored through setPhoneNumber, so the holiday alarm is
			// cancelled and rescheduled at most once per calendar day.
			if (settings.isShowHolidayNotice()) {
				Date now = new Date();
				String today = ""+(now.getYear()+1900)+(now.getMonth()+1)+now.getDate();
				if (!today.equals(settings.getPhoneNumber())) {
					settings.setPhoneNumber(today);
					cancelJiabanAlarm(appContext);
					// Armed only on the eve of a make-up workday (status 1) of the chosen region.
					Calendar tomorrow = Calendar.getInstance();
					tomorrow.add(Calendar.DATE, 1);
					if (HolidayManager.getHolidayInfo(appContext, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
							tomorrow.get(Calendar.DAY_OF_MONTH), CalendarPreferences.getInstance(appContext).getWhereFes()) == 1)
						scheduleJiabanAlarm(appContext);
				}

			}

			// 刷新
			updateCurrentDate();
			// The date code is stored again after the holiday check, so it reflects the time at
			// the end of this branch.
			AppSettings.getInstance(appContext).setDateCode(year, month, day);
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(10);
			// The notice list is reloaded on a separate thread, off the broadcast thread.
			new Thread(new NoticeReloadTask(this)).start();

		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice".equals(broadcastAction)) {
			boolean show = true;
			Bundle sp1 = new Bundle();

			int id = intent.getIntExtra("id", 0);
			boolean isDelay = intent.getBooleanExtra("isDelay", false);

			// 这一段id的提醒只在10:00前后10分钟内显示
			if (id <= CalendarDataUtil.noticeIdLimit && id > CalendarDataUtil.noticeIdLimit - 24) {
				int timeBuffer = 10;
				int[] now = ViewUtils.getTodayDateTime();
				int minutes = now[3] * 60 + now[4];
				// 10:00 is minute 600, so the allowed window is minutes 590 to 610 inclusive: at
				// 10:05 (605) the notice shows, at 10:11 (611) it is suppressed.
				if (minutes > 600 + timeBuffer || minutes < 600 - timeBuffer) {
					show = false;
				}
			}
			// A delayed notice is shown even outside the window.
			if (show || isDelay) {
				RemindNotifier.checkOverlayPermission(context, new NoticeScreenCheckCallback(this, context, id, sp1));
			}

		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_AddOneNotice"
				.equals(broadcastAction)) {
			handler.sendEmptyMessage(1);
			ArticleLoadListener.getInstance(ApplicationManager.context).update();
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_DelOneNotice"
				.equals(broadcastAction)
				|| "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_UpdateOneNotice"
						.equals(broadcastAction)) {
			// The extra defaults to -1000 when absent; positive ids are mapped to their alarm
			// request code, while zero and negative ids are used directly as the request code.
			int id = intent.getIntExtra("noticeId", -1000);

			// Cancelling with the mapped request code matches alarms armed by scheduleNoticeAlarm,
			// which maps the id the same way.
			if (id > 0)
				cancelNotice(appContext, ViewUtils.getRequestCode(appContext,
						id, 1));
			else
				cancelNotice(appContext, id);
			handler.sendEmptyMessage(1);
			ArticleLoadListener.getInstance(ApplicationManager.context).update();
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"
				.equals(broadcastAction)) {
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(1);
			ArticleLoadListener.getInstance(ApplicationManager.context).update();
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_Jiaban".equals(broadcastAction)) {
			showHolidayNotice();
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_NOTICESNOOZE_CANCEL".equals(broadcastAction)) {
			ViewUtils.showToast(appContext, R.string.cancelNotice);

			// Here a missing extra defaults to -1, which is passed directly as a request code.
			int id = intent.getIntExtra("noticeId", -1);

			if (id > 0)
				cancelNotice(appContext, ViewUtils.getRequestCode(appContext,
						id, 1));
			else {
				cancelNotice(appContext, id);
			}
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_WIDGET_NEED_REFRESH_TASK".equals(broadcastAction)) {
			ViewUtils.log("ACTION_WIDGET_NEED_REFRESH_TASK刷新！！");
			handler.sendEmptyMessage(2);
			ArticleLoadListener.getInstance(ApplicationManager.context).update();
		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_Period"
				.equalsIgnoreCase(broadcastAction)) {
			// Math.random() is below 1, so the index falls in 0 to length minus 1.
			int index = (int) (Math.random() * periodTips.length);
			showPeriodNotice(periodTips[index]);

		} else if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_PeriodCheck"
				.equalsIgnoreCase(broadcastAction)) {
			PeriodAlarmHelper.checkPeriodAlarm(context);
		}
	}

	/**
	 * Cancels the ShowNotice alarm whose request code equals noticeId exactly, without mapping it
	 * through getRequestCode.
	 */
	public static void cancelNoticeAlarm(Context context, int noticeId) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(PendingIntent.getBroadcast(context, noticeId,
				BroadcastUtils.createIntent(context,
						"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice"), 0));
	}

	/**
	 * Arms a one-shot broadcast for 19:00 on the current day under request code -100;
	 * FLAG_CANCEL_CURRENT drops any earlier pending intent with that code.
	 */
	private void scheduleJiabanAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		int id = -100;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				BroadcastUtils.createIntent(context,
						"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_Jiaban"),
				PendingIntent.FLAG_CANCEL_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		ViewUtils.setAlarm(alarmManager, 0,
				calendar.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Refreshes year, month, day, hour, minute and weekName from the clock; any method that reads
	 * these fields calls it first.
	 */
	private void updateCurrentDate() {
		Calendar now = Calendar.getInstance();
		Date tDate = now.getTime();
		year = tDate.getYear() + 1900;
		month = tDate.getMonth() + 1;
		day = tDate.getDate();
		hour = tDate.getHours();
		minute = tDate.getMinutes();
		final String[] weekNames;
		try {
			weekNames = appContext.getResources().getStringArray(R.array.zhouX);
			// DAY_OF_WEEK runs 1 to 7 starting with Sunday, so subtracting 1 gives a 0-based index
			// into the zhouX array; a lookup failure is printed and leaves the previous weekName.
			weekName = weekNames[(now.get(Calendar.DAY_OF_WEEK) - 1)];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the make-up workday notification, which opens ECalendar with action extra 1.
	 */
	private void showHolidayNotice() {

		Intent intent = new Intent(appContext, ECalendar.class); // 设置跳转
		intent.putExtra("action", 1);
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
				intent, 0);
		NotificationCompat.Builder nb = NotificationHelper
				.createBuilder(appContext);
		nb.setContentTitle("注意：明天节假日调休")
				.setContentText("亲，明天要正常上班噢!请检查下你的起床闹钟是否需要调整.")
				.setSmallIcon(ViewUtils.getNotificationIcon()).setAutoCancel(true)
				.setTicker("明天节假日调休").setContentIntent(contentIntent);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Sound and vibration are used only from 07:00 up to 20:59; at other hours the
		// notification only flashes lights.
		if (hour >= 7 && hour < 21) {
			nb.setDefaults(Notification.DEFAULT_ALL);
		} else {
			nb.setDefaults(Notification.DEFAULT_LIGHTS);
		}

		// A fixed id of 100 means a newer holiday notification replaces the previous one.
		notificationManager.notify(100, nb.build());

	}

	/**
	 * Shows a single tip under the period request code, so a newer tip replaces the one already
	 * showing.
	 */
	private void showPeriodNotice(String tipString) {
		NotificationCompat.Builder nb = NotificationHelper.createBuilder(appContext);

		Intent intent = new Intent(appContext, ECalendar.class);
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
				intent, 0);
		nb.setContentTitle(appContext.getString(R.string.app_name3))
				.setContentText(tipString)
				.setSmallIcon(ViewUtils.getNotificationIcon()).setAutoCancel(true)
				.setTicker(tipString).setContentIntent(contentIntent);

		notificationManager.notify(PeriodAlarmHelper.secondaryRequestCode,
				nb.build());

	}

	/**
	 * Rebuilds the same action and request code -100 that scheduleJiabanAlarm uses, because
	 * AlarmManager cancels only a matching pending intent.
	 */
	private void cancelJiabanAlarm(Context context) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(PendingIntent.getBroadcast(context,
				-100,
				BroadcastUtils.createIntent(context,
						"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_Jiaban"), 0));
	}

	/**
	 * Starts a NoticeUpdateTask thread; synchronized on the receiver, so it cannot run while
	 * onReceive is running.
	 */
	final synchronized void reloadInBackground() {
		new Thread(new NoticeUpdateTask(this)).start();
	}

	/**
	 * Rebuilds noticeList for today under the list's lock: it sets the lunar fields, gathers raw
	 * events, keeps those that ring today, sorts them by time and finally rebuilds todayText.
	 */
	public void loadTodayNotices() {
		synchronized (noticeList) {
			updateCurrentDate();
			if (nongLiManager == null) {
				nongLiManager = new CnNongLiManager();
			}
			// nongliResult holds the lunar year, the 1-based month and day, and a leap-month flag
			// at index 6; the 1-based values are shifted by one to index the name arrays.
			long nongliResult[] = nongLiManager.calGongliToNongli(year, month,
					day);
			lunarYear = (int) nongliResult[0];
			if ((int) nongliResult[6] == 0) {
				lunarMonthName = CnNongLiManager.lunarMonth[(int) nongliResult[1] - 1];
			} else {
				lunarMonthName = "闰" + CnNongLiManager.lunarMonth[(int) nongliResult[1] - 1];
			}
			lunarDateName = CnNongLiManager.lunarDate[(int) nongliResult[2] - 1];

			CalendarDayBuilder cb = new CalendarDayBuilder();
			if (dayNotices != null)
				dayNotices.clear();
			// Events for today and the next three days are collected, but the date check below
			// lets only those that resolve to today into noticeList.
			dayNotices.addAll(cb.getDayEventsFull(appContext, year, month, day,
					true, true, false, false));
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			dayNotices.addAll(cb.getDayEventsFull(appContext, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
					true, true, false, false));
			cal.add(Calendar.DAY_OF_MONTH, 1);
			dayNotices.addAll(cb.getDayEventsFull(appContext, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
					true, true, false, false));
			cal.add(Calendar.DAY_OF_MONTH, 1);
			dayNotices.addAll(cb.getDayEventsFull(appContext, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
					true, true, false, false));

			// Today's events are fetched again with the third flag set, so entries returned by
			// both calls can appear twice in dayNotices.
			dayNotices.addAll(cb.getDayEventsFull(appContext, year, month, day,
					true, true, true, false));

			if (noticeList != null) {
				noticeList.clear();
			} else {
				noticeList = new ArrayList<EcalendarTableDataBean>();
			}
			// 首先将对应的提醒内容加入到提醒list里面
			for (EcalendarTableDataBean note : dayNotices) {
				MLog.d(NoticeConstants.noticeInBackground,
						"看下后台提醒：" + note.title + "---" + note.content + "---" + note.year + "---" + note.month + "---"
								+ note.date);
				// Only entries with ringing enabled count, and entries with flag 7 are left out.
				if (note.isRing != 0 && note.flag != 7) {
					int tYear = 0, tMonth = 0, tDay = 0;
					// Lunar entries (isNormal 0) are converted to their solar date so they can be
					// compared with today; solar entries use their stored date as is.
					if (note.isNormal == 0) {
						// 阴历的
						if (nongLiManager == null)
							nongLiManager = new CnNongLiManager();
						long[] lresult = nongLiManager.nongliToGongli(note.year, note.month, note.date,
								note.isLeapMonth == 1);
						tYear = (int) lresult[0];
						tMonth = (int) lresult[1];
						tDay = (int) lresult[2];
					} else {
						tYear = note.year;
						tMonth = note.month;
						tDay = note.date;
					}

					// Check to see if this event is today
					if (tYear == year && tMonth == month && tDay == day) {
						// catId 6 entries expand into one copy per time in wb.times, and each copy
						// is made through a JSON round trip so it does not share state with the
						// others.
						if (note.catId == 6) {
							// 饮水
							EcalendarTableWaterDrugBean wb=new EcalendarTableWaterDrugBean();


							wb.fromJson(note.toJson());
							wb.parseWaterData(wb.data);
							for (Integer val : wb.times) {
								EcalendarTableDataBean tDateBean = new EcalendarTableDataBean();
								tDateBean.fromJson(wb.toJson());
								// Each time is minutes after midnight: 510 becomes hour 8, minute
								// 30.
								tDateBean.hour = val / 60;
								tDateBean.minute = val % 60;
								noticeList.add(tDateBean);
							}

						} else {
							noticeList.add(note);
						}
					}
				}
			}
			// 然后排序
			NoticeTimeComparator noticeTimeComparator = new NoticeTimeComparator();
			// Collections.sort is stable, so entries at the same minute keep their collected
			// order.
			Collections.sort(noticeList, noticeTimeComparator);

			// 获取今天、明天、后天的节气及提醒信息
			todayText = buildNoticeSummary(year, month, day);
		}
	}

	/**
	 * Arms alarms for the earliest upcoming minute in noticeList; it relies on the sort from
	 * loadTodayNotices, because the first entry that passes the filters fixes the target time.
	 */
	public void showDueNotices() {
		if (noticeList != null) {
			synchronized (noticeList) {
				if (!noticeList.isEmpty()) {
					// 列出当前时间后是否还有提醒，并设定提醒
					settings = AppSettings.getInstance(appContext);
					// The two filters are read once per pass; setting the settings field back to
					// null afterwards leaves the field unused between passes.
					showSpecialNotice = settings.isFirstLaunch();
					showDefaultNotice = settings.isAlwaysEnabled();
					settings = null;

					// 25 and 61 lie outside real hour and minute ranges, so no entry can match
					// them before the first accepted entry replaces them.
					int nextAlarmHour = 25, nextAlarmMinute = 61;
					boolean firstAlarm = false;
					MLog.d(NoticeConstants.noticeInBackground,
							"==start==将所有的提醒进行遍历查看===");
					for (EcalendarTableDataBean note : noticeList) {
						MLog.d(
								NoticeConstants.noticeInBackground,
								ViewUtils.formatDate(ApplicationManager.context, note.year, note.month,
										note.date, true)
										+ "   "
										+ ViewUtils.formatTwoDigits(note.hour)
										+ ":"
										+ ViewUtils.formatTwoDigits(note.minute)
										+ "@"
										+ ((note.title.equals("")) ? ViewUtils.getDefaultTitle(
												appContext, note.catId) : note.title)
										+ "@" + note.content);
						// subCatId 998 entries never get an alarm; 999 entries depend on
						// showSpecialNotice; every other type except 5001 depends on
						// showDefaultNotice.
						if (note.subCatId == 998) {
							continue;

						} else if (note.subCatId == 999) {
							if (!showSpecialNotice) {
								continue;
							}
						} else if (note.subCatId != 5001
								&& !showDefaultNotice) {
							continue;
						}

						// isUpcoming refreshes the shared time fields, so an entry at the current
						// minute or earlier is skipped.
						if (note.isRing == 0 || !isUpcoming(note)) {
							continue;
						}
						// lineType 8 entries are treated as record beans; if their
						// last_happen_date is set and already past, no alarm is armed.
						if (note.lineType == 8) {
							EcalendarTableDataRecordBean be=(EcalendarTableDataRecordBean) note;
							be.parseData(be.data);
							if (be.recordBean!=null&&be.recordBean.last_happen_date != 0
									&& be.recordBean.last_happen_date < Calendar
											.getInstance().getTimeInMillis()) {
								continue;
							}

						}
						if (!firstAlarm) {
							nextAlarmHour = note.hour;
							nextAlarmMinute = note.minute;
							firstAlarm = true;
						}
						// Every accepted entry sharing the first accepted time is armed, and later
						// times are not. At 09:00 with entries at 08:00, 09:30, 09:30 and 11:00,
						// the two 09:30 entries get alarms and 11:00 waits for a later pass.
						if (note.hour == nextAlarmHour
								&& note.minute == nextAlarmMinute) {
							MLog.d(
									NoticeConstants.noticeInBackground,
									"★开启后台提醒★"
											+ ((note.title.equals("")) ? ViewUtils
													.getDefaultTitle(appContext,
															note.catId) : note.title)
											+ "@" + note.content
											+ "@"
											+ ViewUtils
													.formatTwoDigits(note.hour)
											+ ":"
											+ ViewUtils
													.formatTwoDigits(note.minute));
							scheduleNoticeAlarm(appContext, note.id, note.hour, note.minute);
						}
					}
					MLog.d(NoticeConstants.noticeInBackground, "==end==将所有的提醒进行遍历查看===");
					MLog.d(NoticeConstants.noticeInBackground,
							"                               (分割线)");
				}
			}
		}
	}

	/**
	 * Compares only hour and minute with the current time; the date is not checked, since
	 * noticeList holds only today's entries.
	 */
	private boolean isUpcoming(EcalendarTableDataBean note) {
		updateCurrentDate();
		return note.hour > hour || (note.hour == hour && note.minute > minute);
	}

	/**
	 * Arms a ShowNotice broadcast for today at hour:minute:00 that carries the event id as the id
	 * extra.
	 */
	private void scheduleNoticeAlarm(Context context, int uid, int hour,
									 int minute) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = BroadcastUtils.createIntent(context,
				"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice");
		intent.putExtra("id", uid);
		// The request code comes from getRequestCode, so each event keeps its own pending intent
		// and can be cancelled with the same mapping; FLAG_CANCEL_CURRENT replaces an older one
		// for the same event.
		PendingIntent pi = PendingIntent.getBroadcast(context,
				ViewUtils.getRequestCode(context, uid, 1),
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		ViewUtils.setAlarm(manager, 0, c.getTimeInMillis(), pi);
	}

	/**
	 * Extras take no part in pending-intent matching, so this intent without an id extra still
	 * cancels an alarm armed with the same action and request code.
	 */
	public static void cancelNotice(Context context, int uid) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(PendingIntent.getBroadcast(context, uid,
				BroadcastUtils.createIntent(context,
						"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice"), 0));
	}

	/**
	 * Cancels the ShowNotice alarms of the day stored in the date code, looking up that day's
	 * events by both its solar and lunar dates.
	 */
	private void rescheduleNotices(Context context) {
		CnNongLiManager nongLiManager = new CnNongLiManager();
		// 首先将事情闹钟相关的取消掉
		AppSettings uiUtils = AppSettings.getInstance(context);
		// The date code packs year, month and day as decimal digits: a code ending in 1210 gives
		// month 12 and day 10, and the digits before them give the year.
		int date = uiUtils.getDateCode();
		int year = date / 10000;
		int month = (date % 10000) / 100;
		int day = date % 100;
		long[] nongliResult = nongLiManager.calGongliToNongli(year, month, day);
		int lunarYear = (int) nongliResult[0];
		int lunarMonth = (int) nongliResult[1];
		int lunarDate = (int) nongliResult[2];

		try {
			Cursor result = CalendarDbManager.getInstance(context).queryNoticeDay(year, month,
					day, lunarYear, lunarMonth, lunarDate, false);
			if (result != null) {
				if (result.moveToFirst())
					do {
						int id = result.getInt(0);
						// Column 28 holds the event type; rows of type 5001 keep their alarms.
						int type = result.getInt(28);
						if (type != 5001) {
							cancelNotice(context, ViewUtils.getRequestCode(context, id,
									1));
						}
					} while (result.moveToNext());
			}
			if (result != null) {
				result.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Request codes -1 to -4 are cancelled on every call, apart from the database query and
		// even if it fails.
		cancelNotice(context, -1);
		cancelNotice(context, -2);
		cancelNotice(context, -3);
		cancelNotice(context, -4);
	}

	/**
	 * Builds text for today, tomorrow and the day after, each from that day's solar term and
	 * events. A day with nothing to show adds nothing, except that an empty today falls back to
	 * shuJiu[1] when present.
	 */
	private String buildNoticeSummary(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		CalendarDayBuilder cb = new CalendarDayBuilder();
		CnJieQiManager jmanager = new CnJieQiManager(year, month);
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		{
			ArrayList<EcalendarTableDataBean> notices = cb.getDayEvents(appContext, year, month,
					day);
			String todayNotices = buildNoticeText(jmanager.getJieQi(day),
					notices);
			if (!TextUtils.isEmpty(todayNotices))
				sb.append("今天:" + todayNotices);
			else {
				String[] shuJiu = jmanager.getShuJiuOrShufu(day);
				if (shuJiu != null && shuJiu.length > 1
						&& !shuJiu[1].equals("")) {
					sb.append("今天:" + shuJiu[1]);
				}
			}
			notices.clear();
		}

		{
			cal.add(Calendar.DAY_OF_MONTH, 1);
			ArrayList<EcalendarTableDataBean> notices = cb.getDayEvents(appContext,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH));
			// The solar-term helper is per month, so it is rebuilt when the day crosses a month:
			// from the 31st of one month, tomorrow is the 1st and gets a new helper, while the 2nd
			// keeps it.
			if (cal.get(Calendar.MONTH) + 1 != month)
				jmanager = new CnJieQiManager(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH) + 1);

			String tomorrowNotices = buildNoticeText(
					jmanager.getJieQi(cal.get(Calendar.DAY_OF_MONTH)), notices);
			if (!TextUtils.isEmpty(tomorrowNotices))
				sb.append(" 明天:" + tomorrowNotices);
			notices.clear();
		}
		{
			// Here the comparison is against tomorrow's month, which may already differ from the
			// month passed in.
			int currMonth = cal.get(Calendar.MONTH) + 1;
			cal.add(Calendar.DAY_OF_MONTH, 1);
			ArrayList<EcalendarTableDataBean> notices = cb.getDayEvents(appContext,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH));
			if (cal.get(Calendar.MONTH) + 1 != currMonth)
				jmanager = new CnJieQiManager(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH) + 1);
			String afterNotices = buildNoticeText(
					jmanager.getJieQi(cal.get(Calendar.DAY_OF_MONTH)), notices);
			if (!TextUtils.isEmpty(afterNotices))
				sb.append(" 后天:" + afterNotices);
			notices.clear();
		}
		System.gc();
		return sb.toString();
	}

	/**
	 * Walks notices from last to first and appends one fragment per entry by subCatId. jieQi is
	 * prefixed once, before the first entry whose subCatId is not 998 or 999, so with no such
	 * entry, or no entries at all, the solar term does not appear.
	 */
	public String buildNoticeText(String jieQi,
								  ArrayList<EcalendarTableDataBean> notices) {
		StringBuilder sb = new StringBuilder();
		int size = notices.size();
		// true means there is no solar term or it has already been written; it starts true when
		// jieQi is empty, so nothing is prefixed.
		boolean hasJQ = TextUtils.isEmpty(jieQi);
		for (int i = size - 1; i >= 0; i--) {
			EcalendarTableDataBean ei = notices.get(i);
			if (!hasJQ) {
				//如果 不是节日提醒 append节气信息
				if (!(ei.subCatId == 998
						|| ei.subCatId == 999)) {
					sb.append(jieQi + " ");
					hasJQ = true;
				}
			}
			switch (ei.subCatId) {
			case 1003:
				// The elapsed-year count uses the shared year or lunarYear fields, that is the
				// current year, even when the entry belongs to tomorrow or the day after.
				int cYear = (ei.isNormal == 1) ? year : lunarYear;
				sb.append(ei.title);
				if (ei.year > 0) {
					String yn = ViewUtils.formatDayOffset(cYear - ei.year,
									ei.subCatId);
					sb.append(yn);
				} else {
					sb.append(" ");
				}
				break;

			case 1004:
				cYear = (ei.isNormal == 1) ? year : lunarYear;
				if (TextUtils.isEmpty(ei.title))
					ei.title = appContext.getString(R.string.catid_name5);

				if (ei.year > 0) {
					String yn = ei.title + ViewUtils.formatDayOffset(cYear - ei.year,
									ei.subCatId);
					sb.append(yn);
				} else {
					sb.append(ei.title);
				}
				break;
			case 1005:
				sb.append(ei.title + " ");
				break;
			// A 1000 entry counts as all-day only if its data parses as JSON with isAllDayTask
			// true; a parse failure is printed and the entry is shown with its time.
			case 1000:
				boolean isAllDay = false;
				try {
					JSONObject json = new JSONObject(ei.data);
					if (json.has("isAllDayTask")) {
						if (json.getBoolean("isAllDayTask")) {
							isAllDay = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// All-day tasks are printed with their title alone.
				if (isAllDay) {
					sb.append(ei.title + " ");
				} else {
					String yn =ViewUtils.formatTwoDigits(ei.hour)
							+ ":" +ViewUtils.formatTwoDigits(ei.minute)
							+ "-" + ei.title + " ";
					sb.append(yn);
				}
				break;
			case 8001:
				// A failed cast or any other exception is logged, and the entry then adds nothing
				// to the text.
				try {
					EcalendarTableDataRecordBean recordBean = (EcalendarTableDataRecordBean) ei;
					if (recordBean.allDay) {
						sb.append((TextUtils.isEmpty(ei.title) ? ei.content : ei.title) + " ");
					} else {
						sb.append(ViewUtils.formatTwoDigits(ei.hour) + ":"
								+ ViewUtils.formatTwoDigits(ei.minute) + "-"
								+ (TextUtils.isEmpty(ei.title) ? ei.content : ei.title)
								+ " ");
					}
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
				break;
			// Entries of these two types add nothing to the text.
			case 8002:
			case 4001:
			
				break;

			default:
				sb.append(ei.title + " ");
				break;
			}

		}
		return sb.toString();
	}

	/**
	 * Reloads the alarm scheduler, shows the alarm named in the intent through the
	 * overlay-permission check, and then schedules delayedTask.
	 */
	void handleAlarm(Context context, Intent intent) {

		if (reminderManager == null)
			reminderManager = AlarmScheduler.getInstance(context);

		// 首先载入闹钟
		reminderManager.refresh(true);

		// 接下来将对应的提醒显示出来
		int alarmId = intent.getIntExtra("alarmId", -1);
		// An alarmId of -1, which is also the default when the extra is missing, means nothing is
		// shown, but the scheduler refresh and delayedTask still happen.
		boolean isDelay = intent.getBooleanExtra("isDelay", false);

		if (alarmId != -1) {
			WakeLockManager.acquire(context);

			// For a delayed alarm the stored remind record is deleted before the screen callback
			// runs.
			if (isDelay) {
				// 闹钟需要延后，先将之前的数据删除
				CalendarDbManager.getInstance(appContext).deleteRemind(alarmId);
			}
			RemindNotifier.checkOverlayPermission(context, new AlarmScreenCheckCallback(this, context, alarmId));
		}

		// Removing first keeps a single pending delayedTask, so several alarms within a second
		// lead to one run.
		handler.removeCallbacks(delayedTask);
		handler.postDelayed(delayedTask, 1000);
	}

	/**
	 * Orders notices by hour, then minute, and returns 0 for the same minute; the date is ignored.
	 */
	class NoticeTimeComparator implements Comparator<EcalendarTableDataBean> {

		public int compare(EcalendarTableDataBean object1,
				EcalendarTableDataBean object2) {
			int i = object1.hour, j = object2.hour;
			if (i > j) {
				return 1;
			} else if (i < j) {
				return -1;

			} else {
				i = object1.minute;
				j = object2.minute;
				if (i > j) {
					return 1;
				} else if (i < j) {
					return -1;
				} else {
					return 0;
				}
			}
		}

	}

	/**
	 * Instance fields are initialized when the receiver is constructed, so handler exists before
	 * any onReceive call sends messages to it.
	 */
	Handler handler = new NoticeMessageHandler(this);

	/**
	 * Posted by handleAlarm one second after an alarm is handled.
	 */
	Runnable delayedTask = new ReadNextAlarmTask(this);

}
