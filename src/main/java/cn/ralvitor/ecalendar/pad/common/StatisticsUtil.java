/*
 * Records ad and usage events with the PeacockManager SDK, keyed by AppConfig.peacockAppKey and
 * the application context. Each of the three sendAdEvent overloads first returns quietly when
 * ApplicationManager.adEventEnabled is false. Otherwise it queues the event, logs its fields, and
 * in debug mode also records it in AdStatsManager. Only the six-argument overload also watches for
 * share events to raise the grade dialog flag. Exceptions inside a send are caught and printed, so
 * they do not reach callers.
 */
package cn.ralvitor.ecalendar.pad.common;

import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.AppState;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.stats.AdStatsManager;

public class StatisticsUtil {
	public static void sendAdEvent(String event_type, long c_id, int md, int pos, String pos_args, String args){
		try {
			if(!ApplicationManager.adEventEnabled)return;
			// The timestamp is taken here at call time. The string pos_args is written to the
			// bean's pos field after construction.
			ADEventBean adEvent = new ADEventBean(event_type, System.currentTimeMillis(), c_id, md, pos);
			adEvent.pos = pos_args;
			adEvent.args = args;
			PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey).addAdEventUGC(ApplicationManager.appContext, adEvent);

			ViewUtils.log("peacock---->event_type:"+event_type+"---c_id:"+c_id+"---md:"+md+"---pos:"
					+pos_args+"---args:"+args);
			// A debug-only local copy of each event, kept in addition to the SDK queue.
			if(ViewUtils.debugMode) AdStatsManager.getInstance(ApplicationManager.appContext).recordEvent(adEvent);
			CalendarPreferences calendarPreferences = CalendarPreferences.getInstance(ApplicationManager.appContext);
			// The casts pick the CharSequence overload of isEqual. A share event, when a grade is
			// still needed and a share has been recorded, sets the app-wide flag. It then clears
			// the shared mark so one recorded share raises the flag only once.
			if(StringUtils.isEqual((CharSequence) event_type, (CharSequence) "share") && calendarPreferences.isNeedGrade()
					&& calendarPreferences.isShared()){
				AppState.shouldShowGradeDialog = true;
				calendarPreferences.setShared(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the six-argument version, but tg is stored in the bean's c_m field. No share or
	 * grade check is made here.
	 */
	public static void sendAdEvent(String event_type, long c_id, int md, int pos, String pos_args, String args, String tg){
		try {
			if(!ApplicationManager.adEventEnabled)return;
			ADEventBean adEvent = new ADEventBean(event_type, System.currentTimeMillis(), c_id, md, pos);
			adEvent.c_m = tg;
			adEvent.pos = pos_args;
			adEvent.args = args;
			PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey).addAdEventUGC(ApplicationManager.appContext, adEvent);

			ViewUtils.log("peacock---->event_type:"+event_type+"---c_id:"+c_id+"---md:"+md+"---pos:"
					+pos_args+"---args:"+args+"---c_m:"+tg);
			if(ViewUtils.debugMode) AdStatsManager.getInstance(ApplicationManager.appContext).recordEvent(adEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a bean the caller built, unchanged. No timestamp is set here, so the bean keeps
	 * whatever time the caller gave it.
	 */
	public static void sendAdEvent(ADEventBean adEvent){
		try {
			if(!ApplicationManager.adEventEnabled)return;
			PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey).addAdEventUGC(ApplicationManager.appContext, adEvent);

			ViewUtils.log("peacock---->event_type:"+adEvent.e+"---c_id:"+adEvent.c_id+"---md:"+adEvent.md+"---pos:"
					+adEvent.pos+"---args:"+adEvent.args+"---c_m:"+adEvent.c_m);
			if(ViewUtils.debugMode) AdStatsManager.getInstance(ApplicationManager.appContext).recordEvent(adEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The same events under the names the screens call them by.
	public static void addEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	/**
	 * logEvent, onEvent, recordEvent and reportEvent each have a second overload. With six
	 * arguments they reach the share-checking send, and with an extra tag they reach the tagged
	 * send.
	 */
	public static void logEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void onEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void recordClick(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void recordEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void recordStat(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void recordStatistics(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void report(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void reportAdEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void reportEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void reportStat(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void sendEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void sendStat(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void setStatInfo(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void track(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void trackEvent(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	public static void addStatistics(String type, long id, int md, int pos, String posArgs, String args) { sendAdEvent(type, id, md, pos, posArgs, args); }
	/**
	 * These seven-argument forms pass the tag through as c_m and skip the share check.
	 */
	public static void logEvent(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
	public static void logEventWithMark(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
	public static void onAdEvent(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
	public static void onEvent(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
	public static void recordEvent(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
	public static void reportEvent(String type, long id, int md, int pos, String posArgs, String args, String tag) { sendAdEvent(type, id, md, pos, posArgs, args, tag); }
	/**
	 * These forward a prebuilt bean, so the caller owns its timestamp and fields.
	 */
	public static void logAdEvent(ADEventBean event) { sendAdEvent(event); }
	public static void reportAdEvent(ADEventBean event) { sendAdEvent(event); }
	public static void trackAdEvent(ADEventBean event) { sendAdEvent(event); }
}
