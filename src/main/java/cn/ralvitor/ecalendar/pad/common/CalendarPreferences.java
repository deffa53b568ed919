/*
 * Wraps one named SharedPreferences file in a process-wide singleton with typed getters and
 * setters for app state: feature switches, first-run and guide markers, cached JSON strings,
 * timestamps, reminder times, and per-id flags whose key is a fixed prefix plus the id. Accessors
 * read through the shared preferences handle and write through the single editor made in the
 * constructor. Most named setters commit synchronously, while the generic setInt, setLong,
 * setString and setBoolean use apply. A few methods combine stored values into decisions: whether
 * a push message should show, when the festival notice fires, and which festivals were already
 * announced today. The one-line accessors near the end forward to generic or named methods, so
 * several names share one key.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.AppPushManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one preferences handle and one editor for the whole process. Stored values are found only
 * by their exact key string, so renaming a key here leaves values already on disk unread. The
 * default passed at each read applies only while the key is absent, and two getters for one key
 * can disagree on that default.
 */
public class CalendarPreferences {
	/**
	 * Created lazily by getInstance and never reset, so the first context given stays attached to
	 * the object for the life of the process.
	 */
	private static CalendarPreferences instance;
	/**
	 * Used by isMessageEnabled, setWhereFes and shouldShowRemind to reach AppSettings,
	 * JieqiPreferences and SettingsManager, which all take a context.
	 */
	Context context;
	SharedPreferences preferences;
	/**
	 * One editor is shared by every setter. A value put by one caller and a value put by another
	 * both go out with whichever commit or apply runs next, so an apply-based setter can flush a
	 * pending put from a commit-based one and the other way round.
	 */
	SharedPreferences.Editor editor;
	/**
	 * File name for getSharedPreferences; every key in this class lives in this single file.
	 */
	private String preferenceName = "ECalendarPreferences";

	private CalendarPreferences(Context context) {
		super();
		this.context = context;
		// From API 11 the file is opened with MODE_MULTI_PROCESS, which on those platform versions
		// makes the preferences reload when another process has rewritten the file. Older versions
		// fall back to MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >= 11) {
			preferences = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
		} else {
			preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		}
		// The editor is taken once here and reused for every write rather than created per call.
		editor = preferences.edit();
	}

	/**
	 * Builds the instance with double-checked creation under the class lock. A null context on the
	 * first call is replaced by ApplicationManager.e. Once the instance exists the argument is
	 * ignored, so a caller passing a different context still gets the object built with the first
	 * one.
	 */
	public static CalendarPreferences getInstance(Context context) {
		if (instance == null) {
			synchronized (CalendarPreferences.class) {
				if (instance == null) {
					if (context == null)
						instance = new CalendarPreferences(ApplicationManager.e);
					else
						instance = new CalendarPreferences(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Key for per-ad flags, for example id 7 gives "ad7". It is read by isAdEnabled and, through
	 * it, by isAdShown.
	 */
	private String buildAdKey(long id) {
		return "ad" + id;
	}

	/**
	 * Generic typed read by any key. Unlike the named getters it takes the default from the
	 * caller, so getInt("text_zoom", 100) returns 100 until a value is stored.
	 */
	public int getInt(String key, int def) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt(key, def);
	}

	/**
	 * Same shape as getInt for strings: the caller's default, possibly null, comes back while the
	 * key is missing.
	 */
	public String getString(String key, String def) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString(key, def);
	}

	/**
	 * Long counterpart of the generic getters, used by the timestamp-style keys written with
	 * setLong or put.
	 */
	public long getLong(String key, long def) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong(key, def);
	}

	/**
	 * The generic setters store with apply, so the new value is visible to getters in this process
	 * at once but reaches disk later. The one-line aliases at the end go through these and so also
	 * apply.
	 */
	public void setInt(String key, int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt(key, value);
		editor.apply();
	}

	/**
	 * Reached from put(String, long), setLastCheckTime and setLastSyncTime as well as directly.
	 */
	public void setLong(String key, long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong(key, value);
		editor.apply();
	}

	/**
	 * Most string aliases at the end land here, so their writes are asynchronous.
	 */
	public void setString(String key, String str) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString(key, str);
		editor.apply();
	}

	/**
	 * One-argument overload that yields an empty string, not null, for a missing key.
	 */
	public String getString(String key) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString(key, "");
	}

	/**
	 * Boolean read with the caller's default. isEnabled below is the variant fixed to a default of
	 * true.
	 */
	public boolean getBoolean(String key, boolean status) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean(key, status);
	}

	/**
	 * Target of putBoolean and the boolean aliases at the end; stores with apply.
	 */
	public void setBoolean(String key, boolean status) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean(key, status);
		editor.apply();
	}

	/**
	 * Removal through the shared editor; any other put already pending on that editor is written
	 * by the same commit.
	 */
	public void removeValue(String key) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.remove(key);
		// commit waits for the disk write, whereas removeValueAsync returns at once through apply.
		editor.commit();
	}

	/**
	 * Same removal as removeValue, but apply returns before the file is written. A read right
	 * after still sees the key gone, since apply updates the in-memory map first.
	 */
	public void removeValueAsync(String key) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.remove(key);
		editor.apply();
	}

	/**
	 * Synchronous counterparts of setString and setBoolean: commit blocks until the file is
	 * written and returns a success flag, which is dropped here.
	 */
	public void setStringSync(String key, String str) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString(key, str);
		editor.commit();
	}

	public void setBooleanSync(String key, boolean status) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean(key, status);
		editor.commit();
	}

	/**
	 * Defaults to true, so an install that has never stored the flag reads as needing the step
	 * until setInstallOrUpdateTo731(false) is called.
	 */
	public boolean isInstallOrUpdateTo731() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsInstallOrUpdateTo731", true);
	}

	public void setInstallOrUpdateTo731(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsInstallOrUpdateTo731", value);
		editor.commit();
	}

	/**
	 * An int under WishPublishDate, 0 while unset; the code gives no further meaning to the
	 * number.
	 */
	public int getWishPublishDate() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("WishPublishDate", 0);
	}

	public void setWishPublishDate(int wishPublishDate) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("WishPublishDate", wishPublishDate);
		editor.commit();
	}

	/**
	 * Int flag rather than boolean, 0 while nothing has been stored.
	 */
	public int getNeedShowGuide() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("isNeedShowGuide_703", 0);
	}

	public void setNeedShowGuide(int needShowGuide) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("isNeedShowGuide_703", needShowGuide);
		editor.commit();
	}

	/**
	 * Defaults to true, so the grade prompt counts as pending until setNeedGrade(false) is stored.
	 */
	public boolean isNeedGrade() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isNeedGrade", true);
	}

	public void setNeedGrade(boolean isNeedGrade) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isNeedGrade", isNeedGrade);
		editor.commit();
	}

	/**
	 * Counter paired with isNeedGrade, starting at 0 while unset.
	 */
	public int getGradeNum() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("gradeNum", 0);
	}

	public void setGradeNum(int gradeNum) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("gradeNum", gradeNum);
		editor.commit();
	}

	public void setFirstStartWeatherFromNotification(boolean notification) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isFirstStartWeatherFromNotification451", notification);
		editor.commit();
	}

	/**
	 * Defaults to true; the setter above stores false once the first start has been handled.
	 */
	public boolean isFirstStartWeatherFromNotification() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isFirstStartWeatherFromNotification451", true);
	}

	/**
	 * Defaults to 5 until setGdtAdLoadNum stores another count.
	 */
	public int getGdtAdLoadNum() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("GDTADLoadNum", 5);
	}

	public void setGdtAdLoadNum(int num) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("GDTADLoadNum", num);
		editor.commit();
	}

	public void setNeedCheckUpdateTheme(boolean isNeedCheckUpdateTheme) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isNeedCheckUpdateTheme", isNeedCheckUpdateTheme);
		editor.commit();
	}

	/**
	 * Defaults to false, so a theme update check runs only after something stores true.
	 */
	public boolean isNeedCheckUpdateTheme() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isNeedCheckUpdateTheme", false);
	}

	/**
	 * @return 获取系统节日日期 格式:1007代表月+日期
	 */
	public int getSystemFestival() {
		// -1 marks that no festival date is stored. getFestivalMonth and getFestivalDay turn that
		// into month 10 and day 0.
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("systemFestival", -1);
	}

	/**
	 * 获取系统节日月份
	 * 
	 */
	public int getFestivalMonth() {
		// Integer division by 100 keeps the leading digits as the month: 1007 gives 10 and 315
		// gives 3. With nothing stored the result is 10.
		return getSystemFestival() == -1 ? 10 : getSystemFestival() / 100;
	}

	/**
	 * 获取系统节日日期
	 * 
	 */
	public int getFestivalDay() {
		// The remainder by 100 keeps the last two digits as the day: 1007 gives 7 and 1225 gives
		// 25. With nothing stored the result is 0.
		return getSystemFestival() == -1 ? 0 : getSystemFestival() % 100;
	}

	/**
	 * Expects month times 100 plus day, so month 10 day 7 is stored as 1007. getFestivalTimePart
	 * reads it back through getFestivalMonth and getFestivalDay.
	 */
	public void setSystemFestival(int systemFestival) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("systemFestival", systemFestival);
		editor.commit();
	}

	/**
	 * 获取系统节日时间
	 * 
	 * @param type
	 *            1--代表月份(或小时); 其他--代表日期(或分钟)
	 */
	public int getFestivalTimePart(int type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// Month and day come from the stored festival value, with the -1 default already mapped to
		// 10 and 0.
		int month = getFestivalMonth();
		int day = getFestivalDay();
		// Month 10 with day 0 happens when nothing is stored or when 1000 was stored. In that case
		// the result is a part of a time count instead of a date part.
		if (month == 10 && day == 0) {
			// The time is one number split into two parts by /60 and %60, kept under its own key
			// so that the random pick below happens only once.
			int time = preferences.getInt("SystemFestivalTime_703", -1);
			if (time == -1) {
				// nextInt(20) yields 0 to 19, so time falls in 591 to 610. Split by 60, 591 gives
				// 9 and 51, 600 gives 10 and 0, and 610 gives 10 and 10.
				time = 610 - new Random().nextInt(20);
				// Saved before returning, so a later call asking for the other part splits the
				// same number. On 595, type 1 returns 9 and type 2 returns 55.
				setSystemFestivalTime(time);
				if (type == 1) {
					return time / 60;
				} else {
					return time % 60;
				}
			} else {
				if (type == 1) {
					return time / 60;
				} else {
					return time % 60;
				}
			}
		} else {
			// A real stored date: type 1 returns the month and any other type the day, so 1007
			// gives 10 or 7.
			if (type == 1) {
				return month;
			} else {
				return day;
			}
		}
	}

	/**
	 * Overrides the randomly chosen time; getFestivalTimePart uses it only while no real festival
	 * date is stored.
	 */
	public void setSystemFestivalTime(int systemFestivalTime) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("SystemFestivalTime_703", systemFestivalTime);
		editor.commit();
	}

	/**
	 * Defaults to true, so a forced holiday refresh is due until
	 * setNeedQiangzhiRefreshHolidaysInfo(false) is stored.
	 */
	public boolean isNeedQiangzhiRefreshHolidaysInfo() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isNeedQiangzhiRefreshHolidaysInfo", true);
	}

	public void setNeedQiangzhiRefreshHolidaysInfo(boolean isNeed) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isNeedQiangzhiRefreshHolidaysInfo", isNeed);
		editor.commit();
	}

	/**
	 * Defaults to true; the home guide stays pending until false is stored.
	 */
	public boolean isNeedHomeGuide650() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isNeedHomeGuide650", true);
	}

	public void setNeedHomeGuide650(boolean isNeed) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isNeedHomeGuide650", isNeed);
		editor.commit();
	}

	/**
	 * Defaults to 100 when no size has been stored.
	 */
	public int getWebViewSize() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("web_view_size", 100);
	}

	public void setWebViewSize(int size) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("web_view_size", size);
		editor.commit();
	}

	/**
	 * The flag is an int, and only 1 enables it, so 0, 2 or an absent key all read as disabled.
	 */
	public boolean isGamesEnabled() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		int games = preferences.getInt("games", 0);
		return games == 1;
	}

	/**
	 * Defaults to true, so user info is loaded until setNeedLoadUserInfo650(false) is stored.
	 */
	public boolean isNeedLoadUserInfo650() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isNeedLoadUserInfo_650", true);
	}

	public void setNeedLoadUserInfo650(boolean isNeed) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isNeedLoadUserInfo_650", isNeed);
		editor.commit();
	}

	/**
	 * Stores an opaque string; readers get an empty string until it is first set.
	 */
	public void setVideoCalendarShowInfo(String videoInfo) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("video_calendar_show_info", videoInfo);
		editor.commit();
	}

	public String getVideoCalendarShowInfo() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("video_calendar_show_info", "");
	}

	/**
	 * The guide and show strings below are two separate keys, each empty until written.
	 */
	public void setVipGuideStr(String str) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("vip_guide_str", str);
		editor.commit();
	}

	public String getVipGuideStr() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("vip_guide_str", "");
	}

	public void setVipShowStr(String str) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("vip_show_str", str);
		editor.commit();
	}

	public String getVipShowStr() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("vip_show_str", "");
	}

	/**
	 * Empty until setUserAgent stores a value, so callers must handle "".
	 */
	public String getUserAgent() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("UserAgent", "");
	}

	public void setUserAgent(String userAgent) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("UserAgent", userAgent);
		editor.commit();
	}

	/**
	 * Cached text for today, empty until written.
	 */
	public void setTodayInfo(String info) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("todayInfo_658", info);
		editor.commit();
	}

	public String getTodayInfo() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("todayInfo_658", "");
	}

	/**
	 * Key built per id: id 42 reads "WeatherRedPointIdAndTime_42", and setWeatherRedPointIdAndTime
	 * writes the same key.
	 */
	public String getWeatherRedPointIdAndTime(long someId) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("WeatherRedPointIdAndTime" + "_" + someId, "");
	}

	public void setWeatherRedPointIdAndTime(long someId, String idAndTime) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("WeatherRedPointIdAndTime" + "_" + someId, idAndTime);
		editor.commit();
	}

	/**
	 * Decides by type before touching storage: 6 and 7 are always off, 4 follows
	 * isWeatherAlarmNotice, 8 is always on, 1 reads MessageType1, and every other type shares the
	 * single MessageType10000 switch. Each stored switch defaults to true.
	 */
	public boolean isMessageTypeEnabled(int type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		if (type == 6 || type == 7) {
			return false;
		}
		if (type == 4) {
			return isWeatherAlarmNotice();
		}
		if (type == 8) {
			return true;
		}
		if (type == 1) {
			return preferences.getBoolean("MessageType" + type, true);
		}
		// setMessageType(t, b) writes "MessageType" plus t, so only calls with t equal to 1 or
		// 10000 change what this line and the type-1 line return.
		return preferences.getBoolean("MessageType10000", true);
	}

	// 根据跳转地址判断该推送消息是否需要显示
	public boolean isMessageEnabled(int type, String uri) {
		// The uri is checked first. An empty or null uri, or one matching neither prefix below,
		// falls through to isMessageTypeEnabled(type) at the end.
		if (!TextUtils.isEmpty(uri)) {
			// Daily-remind links show only while isDailyRemind is true and DailyRemindDate differs
			// from today's string. That string joins the three numbers from
			// ViewUtils.getTodayDateTime with hyphens and no zero padding, so the stored date must
			// be written in the same form to match.
			if (uri.startsWith("zhwnl://daily/remind")) {
				if (isDailyRemind()) {
					// getInstance returns this same singleton, so prefs is the object the method
					// runs on.
					CalendarPreferences prefs = CalendarPreferences.getInstance(context);
					int[] today = ViewUtils.getTodayDateTime();
					return !prefs.getDailyRemindDate().equals(today[0] + "-" + today[1] + "-" + today[2]);
				}
				return false;
			}
			if (uri.startsWith("zhwnl://festival/detail")) {
				// Query parameters are parsed only when the string holds both "?" and "=";
				// otherwise festivalType stays empty and neither type branch below matches.
				boolean hasQuery = uri.contains("?");
				String festivalName = "";
				String festivalType;
				if (hasQuery && uri.contains("=")) {
					festivalType = "";
					try {
						// getQueryParameter returns null for an absent parameter, so festivalType
						// or festivalName may be null after this block. An exception here is
						// logged and leaves whatever was assigned before it.
						Uri parsed = Uri.parse(uri);
						festivalType = parsed.getQueryParameter("type");
						festivalName = parsed.getQueryParameter("name");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					festivalType = "";
				}
				// TextUtils.equals treats null as unequal to "1", so a missing type skips both
				// branches and the message falls back to the type switch after them.
				if (TextUtils.equals(festivalType, "1")) {
					// Type 1 shows only if festival notices are enabled in AppSettings and this
					// festival name is not yet recorded for today by markFestivalNotice. A null
					// name makes hasFestivalNotice return false, so the message shows.
					if (AppSettings.getInstance(context).isFestivalNoticeEnabled()) {
						int[] today = ViewUtils.getTodayDateTime();
						return !CalendarPreferences.getInstance(context).hasFestivalNotice(today[0] + "-" + today[1] + "-" + today[2], festivalName);
					}
					return false;
				}
				if (TextUtils.equals(festivalType, "2")) {
					// Type 2 shows only while JieqiPreferences reports its reminder enabled and
					// its notice date is not today's "y-m-d" string.
					if (new JieqiPreferences(context).isRemindEnabled()) {
						JieqiPreferences remindPreferences = JieqiPreferences.getInstance(context);
						int[] today = ViewUtils.getTodayDateTime();
						return !remindPreferences.getNoticeDate().equals(today[0] + "-" + today[1] + "-" + today[2]);
					}
					return false;
				}
			}
		}
		// Reached for other festival types and for any uri with neither prefix.
		return isMessageTypeEnabled(type);
	}

	/**
	 * Writes "MessageType" plus type; see isMessageTypeEnabled for which of these keys are read.
	 */
	public void setMessageType(int type, boolean b) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("MessageType" + type, b);
		editor.commit();
	}

	/**
	 * Defaults to true; isMessageTypeEnabled routes type 4 here.
	 */
	public boolean isWeatherAlarmNotice() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("WeatherAlarmNotice", true);
	}

	public void setWeatherAlarmNotice(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("WeatherAlarmNotice", value);
		editor.commit();
	}

	/**
	 * Defaults to true. isMessageEnabled reads it before checking the daily-remind date.
	 */
	public boolean isDailyRemind() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsDailyRemind", true);
	}

	public void setDailyRemind(boolean dailyRemind) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsDailyRemind", dailyRemind);
		editor.commit();
	}

	// 运势开关
	public boolean isYunShiEnable() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// Defaults to false, so the fortune switch is off until something stores true under
		// yun_shi_enable.
		return preferences.getBoolean("yun_shi_enable", false);
	}

	/**
	 * Stored as an int under its own key, separate from the boolean IsDailyRemind that
	 * isDailyRemind reads.
	 */
	public void setOperationDailyRemind(int dailyRemind) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("IsOperationDailyRemind", dailyRemind);
		editor.commit();
	}

	/**
	 * Pair string kept as text, empty until set.
	 */
	public String getAstroPairString() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("AstroPairString", "");
	}

	public void setAstroPairString(String string) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("AstroPairString", string);
		editor.commit();
	}

	/**
	 * curVersionCode and nowVersionCode below are separate keys, each 0 until first written.
	 */
	public int getCurVersionCode() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("curVersionCode", 0);
	}

	public void setCurVersionCode(int CurVersionCode) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("curVersionCode", CurVersionCode);
		editor.commit();
	}

	/**
	 * Defaults to true, so the add-data dialog is due until false is stored.
	 */
	public boolean isShowAddDataDialog() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsShowAddDataDialog", true);
	}

	public void setShowAddDataDialog(boolean IsShowDialog) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsShowAddDataDialog", IsShowDialog);
		editor.commit();
	}

	/**
	 * Defaults to true when nothing has been stored.
	 */
	public boolean isShared() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isShared", true);
	}

	public void setShared(boolean isShared) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isShared", isShared);
		editor.commit();
	}

	/**
	 * Separate from curVersionCode; both return 0 before any write.
	 */
	public int getNowVersionCode() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("nowVersionCode", 0);
	}

	public void setNowVersionCode(int nowVersionCode) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("nowVersionCode", nowVersionCode);
		editor.commit();
	}
	
	/**
	 * Defaults to "cn" when no region has been stored.
	 */
	public String getWhereFes() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("whereFes", "cn");
	}

	public void setWhereFes(String w) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// The old value is read before the write, so the comparison below sees the previous region
		// rather than the one just stored.
		String beforeFes = getWhereFes();
		editor.putString("whereFes", w);
		editor.commit();

		// 地区变更时重新设置推送标签
		if (!beforeFes.equals(w)) {
			// Only a real change re-sends push tags. The tag list saved by AppSettings is a JSON
			// array string that is turned into a list and passed to AppPushManager.setTags. An
			// empty saved string sends nothing, and a malformed one is logged and skipped while
			// the new region stays committed.
			String gsonTags = AppSettings.getInstance(context).getPushTags();
			if (!TextUtils.isEmpty(gsonTags)) {
				JSONArray tagArray;
				try {
					tagArray = new JSONArray(gsonTags);
					int size = tagArray.length();
					ArrayList<String> tags = new ArrayList<String>();
					for (int i = 0; i < size; i++) {
						// optString turns a non-string element into its text and a null element
						// into an empty string, so the list keeps the array's length.
						String tag = tagArray.optString(i);
						tags.add(tag);
					}
					AppPushManager.setTags(context, tags);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Defaults to true, so the feedback icon shows until false is stored.
	 */
	public boolean isFeedBackIconShow() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("FeedBackIconShow", true);
	}

	public void setFeedBackIconShow(boolean show) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("FeedBackIconShow", show);
		editor.commit();
	}

	/**
	 * Generic boolean read whose default is true, so any key never written counts as enabled.
	 */
	public boolean isEnabled(String key) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean(key, true);
	}

	/**
	 * Counter starting at 0; setAppOpenCount caps what it can reach.
	 */
	public int getAppOpenCount() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("AppOpenCount", 0);
	}

	public void setAppOpenCount(int count) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// Capped so the counter stops at 1000: passing 999 stores 999, and passing 1500 stores
		// 1000.
		editor.putInt("AppOpenCount", Math.min(count, 1000));
		editor.commit();
	}

	/**
	 * Defaults to false, so ads load unless true has been stored.
	 */
	public boolean isBlockLoadAds() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("is_block_load_ads", false);
	}

	/**
	 * Float read, 0 while unset; this class writes no value under this key.
	 */
	public float getPageDetailHeight() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getFloat("PageDetailHeight", 0f);
	}

	/**
	 * Draft text, empty when none is saved; setNoteDraftData and the setDraft aliases write it.
	 */
	public String getNoteDraftData() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("NoteDraftData", "");
	}

	/**
	 * Types 1, 2 and 3 each have their own key, and any other type writes nothing.
	 */
	public void setWishGuideShown(int type, boolean show) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		if (type == 1) {
			editor.putBoolean("WishGuideIsShowAdd", show);
			editor.commit();
		} else if (type == 2) {
			editor.putBoolean("WishGuideIsShowPraise", show);
			editor.commit();
		} else if (type == 3) {
			editor.putBoolean("WishGuideIsShowOtherPraise", show);
			editor.commit();
		}
	}

	/**
	 * Mirrors setWishGuideShown: each of the three keys defaults to false, and an unknown type
	 * returns false without reading storage.
	 */
	public boolean isWishGuideShown(int type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		if (type == 1) {
			return preferences.getBoolean("WishGuideIsShowAdd", false);
		} else if (type == 2) {
			return preferences.getBoolean("WishGuideIsShowPraise", false);
		} else if (type == 3) {
			return preferences.getBoolean("WishGuideIsShowOtherPraise", false);
		}
		return false;
	}

	/**
	 * Flag read back by isDelGPSCity and also written by setLocatedCityDeleted near the end.
	 */
	public void setDelGPSCity(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsDelGPSCity", is);
		editor.commit();
	}

	public boolean isDelGPSCity() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsDelGPSCity", false);
	}

	public void setNoteDraftData(String data) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("NoteDraftData", data);
		editor.commit();
	}

	/**
	 * The album, video and remind-tools first-time flags here all default to true and are set to
	 * false once handled.
	 */
	public boolean isAlbumIsFirstPlay() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("AlbumIsFirstPlay", true);
	}

	public void setAlbumIsFirstPlay(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("AlbumIsFirstPlay", is);
		editor.commit();
	}

	public boolean isAlbumIsFirstDialog() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("AlbumIsFirstDialog", true);
	}

	public void setAlbumIsFirstDialog(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("AlbumIsFirstDialog", is);
		editor.commit();
	}

	public boolean isFirstVideoPlay() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isFirstVideoPlay", true);
	}

	public void setFirstVideoPlay(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isFirstVideoPlay", is);
		editor.commit();
	}

	public boolean isAlbumIsFirstSubmit() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("AlbumIsFirstSubmit", true);
	}

	public void setAlbumIsFirstSubmit(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("AlbumIsFirstSubmit", is);
		editor.commit();
	}

	public boolean isFirstRemindTools() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isFirstRemindTools", true);
	}

	public void setFirstRemindTools(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isFirstRemindTools", is);
		editor.commit();
	}

	/**
	 * setCityId near the end writes this same key.
	 */
	public void setChooseCityId(int cityId) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("ChooseCityId", cityId);
		editor.commit();
	}

	public int getChooseCityId() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// -1 while no city has been chosen.
		return preferences.getInt("ChooseCityId", -1);
	}

	/**
	 * Write-only in this class; no getter reads BlessNew.
	 */
	public void setBlessNew(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("BlessNew", is);
		editor.commit();
	}

	public void setIfHaveNewMsg(boolean haveNewMsg) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("ifHaveNewMsg", haveNewMsg);
		editor.commit();
	}

	/**
	 * Defaults to false, so no new message is reported until true is stored.
	 */
	public boolean isIfHaveNewMsg() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("ifHaveNewMsg", false);
	}

	public void setAddUgc(boolean is) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("isAddUgc", is);
		editor.commit();
	}

	/**
	 * Defaults to true when nothing has been stored.
	 */
	public boolean isAddUgc() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isAddUgc", true);
	}

	public void setMcShowMonth(boolean isShow) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsMcShowMonth", isShow);
		editor.commit();
	}

	/**
	 * The month and advance flags here default to false; McAlarmAdvanceData holds its text
	 * payload, empty while unset.
	 */
	public boolean isMcShowMonth() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsMcShowMonth", false);
	}

	public void setMcAlarmAdvance(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsMcAlarmAdvance", value);
		editor.commit();
	}

	public boolean isMcAlarmAdvance() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsMcAlarmAdvance", false);
	}

	public void setMcAlarmAdvanceData(String data) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("McAlarmAdvanceData", data);
		editor.commit();
	}

	public String getMcAlarmAdvanceData() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("McAlarmAdvanceData", "");
	}

	/**
	 * Path string, empty when no earlier background has been stored.
	 */
	public String getOldBgPicPath() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("OldBgPicPath", "");
	}

	public void setOldBgPicPath(String path) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("OldBgPicPath", path);
		editor.commit();
	}

	/**
	 * Defaults to false; this class has no setter for sy_login.
	 */
	public boolean isSyLogin() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("sy_login", false);
	}

	/**
	 * Decodes the stored JSON with the list type from HintDataListTypeToken. An empty string, a
	 * parse failure or a stored JSON null all end in a new empty list, so callers never receive
	 * null.
	 */
	public ArrayList<KnowSearchHintKeywordsBean.HintDataBean> getKnowSearchHintWords() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		String course = preferences.getString("KnowSearchHintWords", "");
		ArrayList<KnowSearchHintKeywordsBean.HintDataBean> hintWorlds = null;
		// The empty check skips Gson entirely when nothing has been saved.
		if (!"".equals(course)) {
			try {
				Gson gson = new Gson();
				hintWorlds = gson.fromJson(course, new HintDataListTypeToken(this).getType());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Reached both for missing data and for a caught parse failure.
		if (hintWorlds == null) {
			hintWorlds = new ArrayList<KnowSearchHintKeywordsBean.HintDataBean>();
		}
		return hintWorlds;
	}

	public void setKnowSearchHistory(String history) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("KnowSearchHistory", history);
		editor.commit();
	}

	/**
	 * Serialises with the type from HintDataTypeToken and commits in one chained call. A null list
	 * is stored as the text null, which getKnowSearchHintWords reads back as an empty list.
	 */
	public void setKnowSearchHintWords(ArrayList<KnowSearchHintKeywordsBean.HintDataBean> course) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);

		Gson gson = new Gson();
		Type type = new HintDataTypeToken(this).getType();
		String json = gson.toJson(course, type);

		editor.putString("KnowSearchHintWords", json).commit();
	}

	/**
	 * Date string kept as text, empty until set.
	 */
	public void setKnowSearchHintDate(String date) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("KnowSearchHintDate", date);
		editor.commit();
	}

	public String getKnowSearchHintDate() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("KnowSearchHintDate", "");
	}

	public String getKnowSearchHistory() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("KnowSearchHistory", "");
	}

	/**
	 * Write-only here; no getter reads LifeCircleLastUpdateTime in this class.
	 */
	public void setLifeCircleLastUpdateTime(long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("LifeCircleLastUpdateTime", value);
		editor.commit();
	}

	/**
	 * Server-supplied background info and ServerDefaultBg below are separate strings, each empty
	 * until set.
	 */
	public void setDefaultBgInfoFromNet(String defaultBgInfoFromNet) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("defaultBgInfoFromNet", defaultBgInfoFromNet);
		editor.commit();
	}

	public String getDefaultBgInfoFromNet() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("defaultBgInfoFromNet", "");
	}

	public void setServerDefaultBg(String DefaultBg) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("ServerDefaultBg", DefaultBg);
		editor.commit();
	}

	public String getServerDefaultBg() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("ServerDefaultBg", "");
	}

	/**
	 * The V2 key keeps a long id; getNowAdBgSkinId returns -1 while it is unset.
	 */
	public void setNowAdBgSkinId(long id) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("NowAdBgSkinIdV2", id);
		editor.commit();
	}

	public long getNowAdBgSkinId() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("NowAdBgSkinIdV2", -1);
	}

	/**
	 * Defaults to true, like the 731 flag, until setInstallOrUpdateTo706(false) is called.
	 */
	public void setInstallOrUpdateTo706(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsInstallOrUpdateTo706", value);
		editor.commit();
	}

	public boolean isInstallOrUpdateTo706() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsInstallOrUpdateTo706", true);
	}

	/**
	 * Defaults to true. Four aliases near the end (setDefaultBgChanged, setSkinChanged,
	 * setSkinUpdated, setUseCustomBg) write this same key.
	 */
	public boolean isUserChangeDefaultBg() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("UserChangeDefaultBg", true);
	}

	public void setUserChangeDefaultBg(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("UserChangeDefaultBg", value);
		editor.commit();
	}

	/**
	 * Defaults to false, so the local tools are treated as not yet stored in the database.
	 */
	public boolean isLocalMoreToolsToDB() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("LocalMoreToolsToDB", false);
	}

	public void setLocalMoreToolsToDB(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("LocalMoreToolsToDB", value);
		editor.commit();
	}

	/**
	 * Write-only in this class; no getter reads WlttNewsISDownload.
	 */
	public void setWlttNewsISDownload(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("WlttNewsISDownload", value);
		editor.commit();
	}

	/**
	 * Path string, empty when nothing has been saved.
	 */
	public String getLifeDetailKuaiMaApkPath() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("LifeDetailKuaiMaApkPath", "");
	}

	public void setLifeDetailKuaiMaApkPath(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("LifeDetailKuaiMaApkPath", value);
		editor.commit();
	}

	/**
	 * -1 while unset. UserHuangDaXianQian keys are separate from the HuangDaXianQian keys further
	 * down.
	 */
	public int getUserHuangDaXianQianId() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("UserHuangDaXianQianId", -1);
	}

	public void setUserHuangDaXianQianId(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("UserHuangDaXianQianId", value);
		editor.commit();
	}

	/**
	 * 0 while unset; paired with the id above.
	 */
	public long getUserHuangDaXianQianTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("UserHuangDaXianQianTime", 0);
	}

	public void setUserHuangDaXianQianTime(long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("UserHuangDaXianQianTime", value);
		editor.commit();
	}

	/**
	 * The date and text options for saved images both default to true.
	 */
	public boolean isSaveImageDate() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsSaveImageDate", true);
	}

	public void setSaveImageDate(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsSaveImageDate", value);
		editor.commit();
	}

	public boolean isSaveImageText() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsSaveImageText", true);
	}

	public void setSaveImageText(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsSaveImageText", value);
		editor.commit();
	}

	/**
	 * Date string, empty when no record exists.
	 */
	public String getRecentFesRecordDate() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("RecentFesRecordDate", "");
	}

	public void setRecentFesRecordDate(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("RecentFesRecordDate", value);
		editor.commit();
	}

	/**
	 * Festival and solar-term caches are text, empty until set; getSolarTermsData2 near the end
	 * reads the same key as getSolarTermsData.
	 */
	public String getFestivalsData() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("FestivalsData", "");
	}

	public void setFestivalsData(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("FestivalsData", value);
		editor.commit();
	}

	public String getSolarTermsData() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("SolarTermsData", "");
	}

	/**
	 * Combined id-and-time string, empty until first written.
	 */
	public String getMainPageRedPointIDAndTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("MainPageRedPointIDAndTime", "");
	}

	public void setMainPageRedPointIDAndTime(String idAndTime) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("MainPageRedPointIDAndTime", idAndTime);
		editor.commit();
	}

	public void setSolarTermsData(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("SolarTermsData", value);
		editor.commit();
	}

	/**
	 * Defaults to false until setDailyRemindActivityStarted stores true.
	 */
	public boolean isSetDailyRemindActivityStarted() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("setDailyRemindActivityStarted", false);
	}

	public void setDailyRemindActivityStarted(boolean start) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// Written with apply, unlike most neighbouring setters, so it returns without waiting for
		// the disk.
		editor.putBoolean("setDailyRemindActivityStarted", start).apply();
	}

	/**
	 * 0 while unset; separate from UserHuangDaXianQianTime.
	 */
	public long getHuangDaXianQianTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("HuangDaXianQianTime", 0);
	}

	public void setHuangDaXianQianTime(long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("HuangDaXianQianTime", value);
		editor.commit();
	}

	/**
	 * -1 while unset.
	 */
	public int getHuangDaXianQianId() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("HuangDaXianQianId", -1);
	}

	public void setHuangDaXianQianId(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("HuangDaXianQianId", value);
		editor.commit();
	}

	/**
	 * Defaults to true, so sound plays on shake until false is stored.
	 */
	public boolean isHuangDaXianPlaySoundWhileShake() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("HuangDaXianPlaySoundWhileShake", true);
	}

	public void setHuangDaXianPlaySoundWhileShake(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("HuangDaXianPlaySoundWhileShake", value);
		editor.commit();
	}

	/**
	 * Same key that getDreamDataVersion, getDreamVersion and their setters near the end use.
	 */
	public int getDreamDatabaseVercode() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("DreamDatabaseVercode", 0);
	}

	public void setDreamDatabaseVercode(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("DreamDatabaseVercode", value);
		editor.commit();
	}

	/**
	 * 0 while unset.
	 */
	public int getUserTotalCredits() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("UserTotalCredits", 0);
	}

	public void setUserTotalCredits(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("UserTotalCredits", value);
		editor.commit();
	}

	/**
	 * City string, empty when none is chosen.
	 */
	public String getTrafficLimitCity() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("traffic_limit_city", "");
	}

	public void setTrafficLimitCity(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("traffic_limit_city", value);
		editor.commit();
	}

	/**
	 * Compares the marker stored under the caller's key with today's string built the same way as
	 * in markDateToday. An unmarked key reads as empty and never matches.
	 */
	public boolean isDateMarkedToday(String type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		String markedDate = preferences.getString(type, "");

		Calendar c = Calendar.getInstance();
		// Year, zero-based month index and day are appended as numbers with no separators.
		// Calendar.MONTH is one less than the calendar month, so year Y with month index 3 and day
		// 7 gives Y followed by "37".
		String todayStr = String.valueOf(c.get(Calendar.YEAR)) + c.get(Calendar.MONTH) + c.get(Calendar.DAY_OF_MONTH);

		return TextUtils.equals(todayStr, markedDate);
	}

	/**
	 * Stores today's marker under any key the caller picks, with apply, so that key shares the
	 * file with every fixed key in this class.
	 */
	public void markDateToday(String type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		Calendar c = Calendar.getInstance();
		String todayStr = String.valueOf(c.get(Calendar.YEAR)) + c.get(Calendar.MONTH) + c.get(Calendar.DAY_OF_MONTH);

		editor.putString(type, todayStr);
		editor.apply();
	}

	/**
	 * Text date, empty until set.
	 */
	public String getAlarmSetDate() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("alarmSetDate", "");
	}

	public void setAlarmSetDate(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("alarmSetDate", value);
		editor.commit();
	}

	/**
	 * Defaults to true, so the birthday guide shows until false is stored.
	 */
	public boolean isShowGuideBirthday() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsShowGuideBirthday", true);
	}

	public void setShowGuideBirthday(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsShowGuideBirthday", value);
		editor.commit();
	}

	/**
	 * Kept as text with default "0.00", so callers get a formatted amount even before any value is
	 * stored.
	 */
	public String getUserWalletMoney() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("UserWalletMoney", "0.00");
	}

	public void setUserWalletMoney(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("UserWalletMoney", value);
		editor.commit();
	}

	/**
	 * The coin check date, the coin flag, crosser and Forbidden below are write-only in this
	 * class.
	 */
	public void setCheckWlkkCoinDate(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("CheckWlkkCoinDate", value);
		editor.commit();
	}

	public void setCheckWlkkCoin(boolean check) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("CheckWlkkCoin", check);
		editor.commit();
	}

	public void setCrosser(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("crosser", value);
		editor.commit();
	}

	public void setForbidden(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("Forbidden", value);
		editor.commit();
	}

	/**
	 * Day string that isMessageEnabled compares with today's "y-m-d"; setDailyRemindTime empties
	 * it.
	 */
	public String getDailyRemindDate() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("DailyRemindDate", "");
	}

	public void setDailyRemindDate(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("DailyRemindDate", value);
		editor.commit();
	}

	public int getDailyRemindTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// -1 means no time has been stored yet.
		int time = preferences.getInt("DailyRemindTime", -1);
		// -1代表没有设置时间
		if (time == -1) {
			// nextInt(21) yields 0 to 20, so the saved value lies between 350 and 370 inclusive,
			// for example 350 + 12 = 362.
			Random rand = new Random();
			int offset = 350 + rand.nextInt(21);
			// Saving goes through setDailyRemindTime, which also empties DailyRemindDate.
			setDailyRemindTime(offset);
		}
		// Returns the value read at the start, so the call that picks the random time returns -1
		// and only later calls return the saved number.
		return time;
	}

	/**
	 * Writing a time also empties DailyRemindDate, so isMessageEnabled no longer finds today
	 * recorded and lets a daily-remind message through again on the same day.
	 */
	public void setDailyRemindTime(int time) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("DailyRemindTime", time);
		editor.commit();
		setDailyRemindDate("");
	}

	/**
	 * 0 while unset.
	 */
	public int getDailyRemindWay() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("DailyRemindWay", 0);
	}

	public void setDailyRemindWay(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// put and commit chained on the shared editor.
		editor.putInt("DailyRemindWay", value).commit();
	}

	/**
	 * The _New key and the plain key below are separate caches, each empty until written.
	 */
	public String getHuangLiFeedInfoNew() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("HuangLiFeedInfo_New", "");
	}

	public void setHuangLiFeedInfoNew(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("HuangLiFeedInfo_New", value);
		editor.commit();
	}

	public String getHuangLiFeedInfo() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("HuangLiFeedInfo", "");
	}

	public void setHuangLiFeedInfo(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("HuangLiFeedInfo", value);
		editor.commit();
	}

	/**
	 * 0 while unset. setADJs writes this time and the string together in one commit.
	 */
	public long getADJsTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("ADJsTime_v2", 0);
	}

	public String getADJsStr() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("ADJsStr", "");
	}

	/**
	 * Both values go into the shared editor before a single commit, so the time and string are
	 * stored as one write.
	 */
	public void setADJs(long time, String str) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("ADJsTime_v2", time);
		editor.putString("ADJsStr", str);
		editor.commit();
	}

	/**
	 * Per-index key "daoshuri" plus t, so t 3 reads "daoshuri3". Returns -11 while unset or after
	 * removeDaoshuri.
	 */
	public int getDaoshuri(int t) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("daoshuri" + t, -11);
	}

	public void setDaoshuri(int t, int someID) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("daoshuri" + t, someID);
		editor.commit();
	}

	/**
	 * Removing the key returns getDaoshuri to its -11 default.
	 */
	public void removeDaoshuri(int t) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.remove("daoshuri" + t);
		editor.commit();
	}

	/**
	 * Defaults to false.
	 */
	public boolean isShowChangeAdBgSkin() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsShowChangeAdBgSkin", false);
	}

	public void setShowChangeAdBgSkin(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsShowChangeAdBgSkin", value);
		editor.commit();
	}

	/**
	 * Read counterpart of setUserChangeAdSkinBgPlaceholder, which writes the same
	 * "main_page_toutiao_" plus type key; 0 while unset.
	 */
	public long getMainPageToutiao(long type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("main_page_toutiao_" + type, 0);
	}

	public void setUserChangeAdSkinBgPlaceholder(long type, long planceholder) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("main_page_toutiao_" + type, planceholder);
		editor.commit();
	}

	/**
	 * Per-type key "UserChangeAdSkinBg_" plus type, false while unset.
	 */
	public boolean isUserChangeAdSkinBg(long type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("UserChangeAdSkinBg_" + type, false);
	}

	public void setUserChangeAdSkinBg(long type, boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("UserChangeAdSkinBg_" + type, value);
		editor.commit();
	}

	/**
	 * Per-id key "tools_red_" plus id, 0 while unset.
	 */
	public long getToolsRed(long id) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("tools_red_" + id, 0);
	}

	public void setToolsRed(long id, long toolsRed) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("tools_red_" + id, toolsRed);
		editor.commit();
	}

	/**
	 * Ads default to enabled: a missing "ad" plus id key reads as true.
	 */
	public boolean isAdEnabled(long id) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean(buildAdKey(id), true);
	}

	/**
	 * Per-id key "HomeImageIsShow_" plus id, false while unset.
	 */
	public boolean isHomeImageShown(long id) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("HomeImageIsShow_" + id, false);
	}

	public void setHomeImageShown(long id, boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("HomeImageIsShow_" + id, value);
		editor.commit();
	}

	/**
	 * Defaults to false; no setter for this key exists here.
	 */
	public boolean isAppClientConfig() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("app_client_config", false);
	}

	/**
	 * Index 0 while unset.
	 */
	public int getAlmanacFortuneCopyIndex() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("AlmanacFortuneCopyIndex", 0);
	}

	public void setAlmanacFortuneCopyIndex(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("AlmanacFortuneCopyIndex", value);
		editor.commit();
	}

	/**
	 * The stored key is "install_success_track_" plus the caller's key, so "pkg" becomes
	 * "install_success_track_pkg".
	 */
	public void setInstallSuccessTrack(String key, String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("install_success_track_" + key, value);
		editor.commit();
	}

	public String getInstallSuccessTrack(String key) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("install_success_track_" + key, "");
	}

	/**
	 * -1 while no index has been saved.
	 */
	public int getHomeIconLastIndex() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("HomeIconLastIndex", -1);
	}

	public void setHomeIconLastIndex(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("HomeIconLastIndex", value);
		editor.commit();
	}

	/**
	 * Write-only in this class.
	 */
	public void setLastPostTitle(String value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("last_post_title", value);
		editor.commit();
	}

	/**
	 * Per-id key "ShowSelfStartTips_" plus id, false while unset.
	 */
	public boolean isSelfStartTipsShown(int id) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("ShowSelfStartTips_" + id, false);
	}

	public void setSelfStartTipsShown(int id, boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("ShowSelfStartTips_" + id, value);
		editor.commit();
	}

	/**
	 * Int value, 0 while unset.
	 */
	public void setAppLunchTime(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("AppLunchTime", value);
		editor.commit();
	}

	public int getAppLunchTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("AppLunchTime", 0);
	}

	public void setAppStartNum(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// apply exists from API 9, so older versions commit synchronously instead.
		if (Build.VERSION.SDK_INT >= 9) {
			editor.putInt("app_start_num", value).apply();
		} else {
			editor.putInt("app_start_num", value).commit();
		}
	}

	/**
	 * An unset counter reads as 1, not 0.
	 */
	public int getAppStartNum() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("app_start_num", 1);
	}

	/**
	 * Card cache and card list are separate strings, each empty until set.
	 */
	public void setCalendarCardCache(String data) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("calendar_card_cache", data);
		editor.commit();
	}

	public String getCalendarCardCache() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("calendar_card_cache", "");
	}

	public void setCalendarCardList(String data) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("calendar_card_list", data);
		editor.commit();
	}

	public String getCalendarCardList() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("calendar_card_list", "");
	}

	/**
	 * The stored month and year for the 4x3 widget are both 0 until written.
	 */
	public int getMonthWidget4X3Month() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("monthWidget4X3Month", 0);
	}

	public void setMonthWidget4X3Month(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("monthWidget4X3Month", value);
		editor.commit();
	}

	public int getMonthWidget4X3Year() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("monthWidget4X3Year", 0);
	}

	public void setMonthWidget4X3Year(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("monthWidget4X3Year", value);
		editor.commit();
	}

	/**
	 * Both dialog flags default to true, so each dialog is due until false is stored.
	 */
	public void setNeedShowRenameDialog(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsNeedShowRenameDialog", value);
		editor.commit();
	}

	public boolean isNeedShowRenameDialog() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsNeedShowRenameDialog", true);
	}

	public void setNeedShowCollectSuccessDialog(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsNeedShowCollectSuccessDialog", value);
		editor.commit();
	}

	public boolean isNeedShowCollectSuccessDialog() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsNeedShowCollectSuccessDialog", true);
	}

	/**
	 * Per-id key "download_theme_" plus id, false while unset.
	 */
	public boolean isDownloadTheme(long id) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("download_theme_" + id, false);
	}

	public void setDownloadTheme(long id, boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("download_theme_" + id, value);
		editor.commit();
	}

	/**
	 * The key string is read and written exactly as spelled here by both methods; 0 while unset.
	 */
	public long getLastUpdateOrInstallTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("LastUptadeOrInstallTime", 0);
	}

	public void setLastUpdateOrInstallTime(long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("LastUptadeOrInstallTime", value);
		editor.commit();
	}

	/**
	 * The system and traditional calendar flags both default to true.
	 */
	public void setNeedShowSystemCalendar(boolean b) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsNeedShowSystemCalendar", b);
		editor.commit();
	}

	public boolean isNeedShowSystemCalendar() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsNeedShowSystemCalendar", true);
	}

	public boolean isNeedShowTraditionalCalendar() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsNeedShowTraditionalCalendar", true);
	}

	public void setNeedShowTraditionalCalendar(boolean b) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsNeedShowTraditionalCalendar", b);
		editor.commit();
	}

	/**
	 * Defaults to true; this class has no setter for it.
	 */
	public boolean isShowAlmanacAndWeatherInMyday() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("isShowAlmanacAndWeatherInMyday", true);
	}

	/**
	 * Write-only in this class.
	 */
	public void setWidgetDialogShow(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsWidgetDialogShow", value);
		editor.commit();
	}

	/**
	 * Defaults to true, so message data counts as needing an update until false is stored.
	 */
	public boolean isNeedUpdateMessageData() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("IsNeedUpdateMessageData", true);
	}

	public void setNeedUpdateMessageData(boolean b) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("IsNeedUpdateMessageData", b);
		editor.commit();
	}

	/**
	 * Two independent latest-time marks, one for comments and replies and one for follows and
	 * praise, each 0 until written.
	 */
	public long getLatestMsgTimeForCommentAndReply() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("LatestMsgTime4CommentAndReply", 0);
	}

	public void setLatestMsgTimeForCommentAndReply(long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("LatestMsgTime4CommentAndReply", value);
		editor.commit();
	}

	public long getLatestMsgTimeForFocusAndPraise() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("LatestMsgTime4FocusAndPraise", 0);
	}

	public void setLatestMsgTimeForFocusAndPraise(long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("LatestMsgTime4FocusAndPraise", value);
		editor.commit();
	}

	/**
	 * Defaults to true when read back through isRelationIndicator.
	 */
	public void setRelationIndicator(boolean ifShow) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("RelationIndicator", ifShow);
		editor.commit();
	}

	public boolean isRelationIndicator() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("RelationIndicator", true);
	}

	/**
	 * -1 while no category has been selected.
	 */
	public int getLastSelectCatId() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("lastSelectCatId", -1);
	}

	public void setLastSelectCatId(int lastSelectCatId) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("lastSelectCatId", lastSelectCatId);
		editor.commit();
	}

	/**
	 * 0 while unset.
	 */
	public int getLastSelectAddUGCDataTypeNewest() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("LastSelectAddUGCDataTypeNewest", 0);
	}

	public void setLastSelectAddUGCDataTypeNewest(int type) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("LastSelectAddUGCDataTypeNewest", type);
		editor.commit();
	}

	/**
	 * Long value, 0 while unset.
	 */
	public void setDeleteMoreCacheFromCloseAd(long value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("DeleteMoreCacheFromCloseAd", value);
		editor.commit();
	}

	public long getDeleteMoreCacheFromCloseAd() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("DeleteMoreCacheFromCloseAd", 0);
	}

	public void setStartHomeScreenStatus(int status) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("StartHomeScreenStatus", status);
		editor.commit();
	}

	/**
	 * -1 while no status has been stored.
	 */
	public int getStartHomeScreenStatus() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("StartHomeScreenStatus", -1);
	}

	/**
	 * setAlarmRingPath near the end writes this same key; setAlarmRingTitle writes the title key
	 * below.
	 */
	public void setTempAlarmRingPath(String path) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("tempAlarmRingPath", path);
		editor.commit();
	}

	public String getTempAlarmRingPath() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("tempAlarmRingPath", "");
	}

	public void setTempAlarmRingTitle(String title) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("tempAlarmRingTitle", title);
		editor.commit();
	}

	/**
	 * 0 while unset; no setter for lockjump exists here.
	 */
	public int getLockJump() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("lockjump", 0);
	}

	public void setLastFishPoolAutoShare(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		// Written with apply rather than commit; the getter defaults to true.
		editor.putBoolean("LastFishPoolAutoShare", value).apply();
	}

	public boolean isLastFishPoolAutoShare() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("LastFishPoolAutoShare", true);
	}

	/**
	 * Defaults to 2 until setOneAdShowTimes stores another value.
	 */
	public int getOneAdShowTimes() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("OneAdShowTimes", 2);
	}

	public void setOneAdShowTimes(int times) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("OneAdShowTimes", times);
		editor.commit();
	}

	/**
	 * Long timestamp, 0 while unset.
	 */
	public long getHotCityRequestTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("hotcity_request_time", 0);
	}

	public void setHotCityRequestTime(long time) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("hotcity_request_time", time);
		editor.commit();
	}

	/**
	 * Report time and reported client id are stored separately; each has its own default of 0 or
	 * "".
	 */
	public long getLastGeTuiClientIDReportTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getLong("LastGeTuiClientIDReportTime", 0);
	}

	public void setLastGeTuiClientIDReportTime(long time) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putLong("LastGeTuiClientIDReportTime", time);
		editor.commit();
	}

	public String getLastGeTuiReportClientID() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("LastGeTuiReportClientID", "");
	}

	public void setLastGeTuiReportClientID(String clientId) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("LastGeTuiReportClientID", clientId);
		editor.commit();
	}

	/**
	 * Tag string, empty until set.
	 */
	public String getLastPushTagString() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("LastPushTagString", "");
	}

	public void setLastPushTagString(String tags) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("LastPushTagString", tags);
		editor.commit();
	}

	/**
	 * 0 while unset.
	 */
	public int getLastMonthScreen() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getInt("LastMonthScreen", 0);
	}

	public void setLastMonthScreen(int value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putInt("LastMonthScreen", value);
		editor.commit();
	}

	/**
	 * Defaults to true, so settings count as opened for the first time until false is stored.
	 */
	public boolean isSettingFirstOpen() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("SettingFirstOpen", true);
	}

	public void setSettingFirstOpen(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("SettingFirstOpen", value);
		editor.commit();
	}

	/**
	 * Both flags default to false.
	 */
	public boolean isHadShowNoteZhiding() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("HadShowNoteZhiding", false);
	}

	public void setHadShowNoteZhiding(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("HadShowNoteZhiding", value);
		editor.commit();
	}

	public boolean isHadWishShifei() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("had_wish_shifei", false);
	}

	public void setHadWishShifei(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("had_wish_shifei", value);
		editor.commit();
	}

	/**
	 * Defaults to false until setHadConvUpload stores true.
	 */
	public boolean isHadConvUpload() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getBoolean("HadConvUpload", false);
	}

	public void setHadConvUpload(boolean value) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putBoolean("HadConvUpload", value);
		editor.commit();
	}

	/**
	 * Stop time kept as text, empty until set.
	 */
	public String getLastGetMsgStopTime() {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		return preferences.getString("LastGetMsgStopTime", "");
	}

	public void setLastGetMsgStopTime(String stopTime) {
		if (preferences == null || editor == null)
			CalendarPreferences.getInstance(ApplicationManager.e);
		editor.putString("LastGetMsgStopTime", stopTime);
		editor.commit();
	}

	/**
	 * Looks up the JSON object written by markFestivalNotice, where the value under a date is a
	 * comma-joined list of names, and tests it with a substring check. A missing date gives an
	 * empty string and false. Any exception, including a malformed stored string or a null
	 * festivalName, is logged and returns false.
	 */
	public boolean hasFestivalNotice(String solar, String festivalName) {
		try {
			if (preferences == null || editor == null)
				CalendarPreferences.getInstance(ApplicationManager.e);
			String str = preferences.getString("FestivalHasNoticeDate", "");
			// An empty store means no festival has been marked for any date.
			if (TextUtils.isEmpty(str)) {
				return false;
			}

			JSONObject jsonObject = new JSONObject(str);
			String noticeSolars = jsonObject.optString(solar);
			return noticeSolars.contains(festivalName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 添加给定节日已显示通知的数据
	public void markFestivalNotice(String date, String festivalName) {
		// Duplicates are skipped through hasFestivalNotice. The stored object only ever holds one
		// date: marking D1 with A then B gives {"D1":"A,B"}, and then marking D2 with C removes D1
		// and leaves {"D2":"C"}.
		try {
			if (preferences == null || editor == null)
				CalendarPreferences.getInstance(ApplicationManager.e);
			if (hasFestivalNotice(date, festivalName)) {
				return;
			}

			String str = preferences.getString("FestivalHasNoticeDate", "");
			JSONObject jsonObject;
			// An empty store starts a new object; a non-empty but malformed string throws here and
			// is caught at the end without writing.
			if (TextUtils.isEmpty(str)) {
				jsonObject = new JSONObject();
			} else {
				jsonObject = new JSONObject(str);
			}

			// The same date appends the name with a comma to the existing list.
			if (jsonObject.has(date)) {
				String names = jsonObject.optString(date);
				names += "," + festivalName;
				jsonObject.put(date, names);
			} else {
				// 切换后，删除上一个日期下保存的信息
				Iterator<String> iterator = jsonObject.keys();
				while (iterator != null && iterator.hasNext()) {
					jsonObject.remove(iterator.next());
				}
				jsonObject.put(date, festivalName);
			}
			// The whole object is written back as one string, replacing the previous value.
			editor.putString("FestivalHasNoticeDate", jsonObject.toString());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Values read and written by key through the generic accessors above.
	public boolean canReceive() { return getBoolean("can_receive", true); }
	/**
	 * getDreamDataVersion and getDreamVersion both read DreamDatabaseVercode, the key
	 * getDreamDatabaseVercode reads, so all three return one value; the two setters below
	 * overwrite it with apply.
	 */
	public int getDreamDataVersion() { return getInt("DreamDatabaseVercode", 0); }
	public int getDreamVersion() { return getInt("DreamDatabaseVercode", 0); }
	public void setDreamDataVersion(int version) { setInt("DreamDatabaseVercode", version); }
	public void setDreamVersion(int version) { setInt("DreamDatabaseVercode", version); }
	/**
	 * Fortune info is an opaque string, empty by default, written with apply.
	 */
	public String getFortuneInfo() { return getString("fortune_info", ""); }
	public void setFortuneInfo(String info) { setString("fortune_info", info); }
	/**
	 * Holiday config and data are read only; nothing in this class writes those keys.
	 */
	public String getHolidayConfig() { return getString("holiday_config", ""); }
	public String getHolidayData() { return getString("holiday_data", ""); }
	public void setHuangliConfig(String config) { setString("huangli_config", config); }
	/**
	 * Returns text with the default "false", so callers compare strings rather than read a
	 * boolean.
	 */
	public String getSimpleShowType() { return getString("simple_show_type", "false"); }
	/**
	 * Alias that reads the SolarTermsData key through getSolarTermsData.
	 */
	public String getSolarTermsData2() { return getSolarTermsData(); }
	/**
	 * Defaults to 100, the same default as getWebViewSize but under a different key.
	 */
	public int getTextZoom() { return getInt("text_zoom", 100); }
	public String getUid() { return getString("uid", ""); }
	/**
	 * Flag under has_new_message, separate from ifHaveNewMsg above, with its setter below.
	 */
	public boolean hasNewMessage() { return getBoolean("has_new_message", false); }
	public void setHasNewMessage(boolean has) { setBoolean("has_new_message", has); }
	/**
	 * Alias of isAdEnabled, so a missing "ad" plus id key reads as shown.
	 */
	public boolean isAdShown(long id) { return isAdEnabled(id); }
	public boolean isFishPoolEnabled() { return getBoolean("fish_pool", false); }
	/**
	 * Defaults to true, so a rewrite counts as needed until false is stored.
	 */
	public boolean isMessageRewriteNeeded() { return getBoolean("message_rewrite", true); }
	public void setMessageRewriteNeeded(boolean needed) { setBoolean("message_rewrite", needed); }
	public boolean isNeedShowAlbumGuide() { return getBoolean("album_guide", true); }
	public boolean isNoteGroupReset() { return getBoolean("note_group_reset", false); }
	public void setNoteGroupReset(boolean reset) { setBoolean("note_group_reset", reset); }
	/**
	 * The album guide, permanent and birthday quick-add flags default to true; the note group
	 * reset flag defaults to false.
	 */
	public boolean isPermanentShown() { return getBoolean("permanent_shown", true); }
	public boolean isShowBirthdayQuickAdd() { return getBoolean("birthday_quick_add", true); }
	public void setShowBirthdayQuickAdd(boolean show) { setBoolean("birthday_quick_add", show); }
	/**
	 * The prompt counts as due while sync_prompt is true, its default.
	 */
	public boolean shouldShowSyncPrompt() { return getBoolean("sync_prompt", true); }
	public void setSyncPromptShown(boolean show) { setBoolean("sync_prompt", show); }
	/**
	 * put, putBoolean and putString forward to the generic setters, so they store with apply under
	 * the caller's key.
	 */
	public void put(String key, long value) { setLong(key, value); }
	public void putBoolean(String key, boolean value) { setBoolean(key, value); }
	public void putString(String key, String value) { setString(key, value); }
	/**
	 * These keys are write-only in this class and separate from the Mc keys above.
	 */
	public void setAdvanceEnabled(boolean enabled) { setBoolean("advance_enabled", enabled); }
	public void setAdvanceList(String list) { setString("advance_list", list); }
	public void setShowMonth(boolean show) { setBoolean("show_month", show); }
	/**
	 * The ring path and title aliases write the tempAlarmRingPath and tempAlarmRingTitle keys
	 * through their named setters, which commit.
	 */
	public void setAlarmRingPath(String path) { setTempAlarmRingPath(path); }
	public void setAlarmRingTitle(String title) { setTempAlarmRingTitle(title); }
	/**
	 * SD and system ring caches are separate strings written with apply.
	 */
	public void setSdRingCache(String cache) { setString("sd_ring_cache", cache); }
	public void setSystemRingCache(String cache) { setString("system_ring_cache", cache); }
	/**
	 * Writes ChooseCityId through setChooseCityId, which commits.
	 */
	public void setCityId(int id) { setChooseCityId(id); }
	/**
	 * Writes IsDelGPSCity, read by isDelGPSCity.
	 */
	public void setLocatedCityDeleted(boolean deleted) { setDelGPSCity(deleted); }
	public void setWeatherCityTag(String tag) { setString("weather_city_tag", tag); }
	/**
	 * These four names all write UserChangeDefaultBg, read back by isUserChangeDefaultBg.
	 */
	public void setDefaultBgChanged(boolean changed) { setUserChangeDefaultBg(changed); }
	public void setSkinChanged(boolean changed) { setUserChangeDefaultBg(changed); }
	public void setSkinUpdated(boolean updated) { setUserChangeDefaultBg(updated); }
	public void setUseCustomBg(boolean use) { setUserChangeDefaultBg(use); }
	/**
	 * Both draft aliases write NoteDraftData, read by getNoteDraftData.
	 */
	public void setDraft(String draft) { setNoteDraftData(draft); }
	public void setDraftText(String draft) { setNoteDraftData(draft); }
	/**
	 * The time, cursor, profile, user and count values below are write-only in this class and
	 * stored with apply.
	 */
	public void setLastMessageTime(String time) { setString("last_message_time", time); }
	public void setLastCheckTime(long time) { setLong("last_check_time", time); }
	public void setLastSyncTime(long time) { setLong("last_sync_time", time); }
	public void setSyncCursor(String cursor) { setString("sync_cursor", cursor); }
	public void setProfileCache(String profile) { setString("profile_cache", profile); }
	public void setUserExtra(String extra) { setString("user_extra", extra); }
	public void setUserLevel(int level) { setInt("user_level", level); }
	public void setUnreadCount(int count) { setInt("unread_count", count); }
	public void setVip(boolean vip) { setBoolean("vip", vip); }

	/** Keeps the notice a countdown widget shows, where the widget reads it ("widgetData" + id). */
	public void shouldShowRemind(int widgetId, long noticeId) {
		// Writes to SettingsManager, not to this class's file, under "widgetData" plus the widget
		// id: widget 12 with notice 345 stores "345" under "widgetData12".
		SettingsManager.getInstance(context).putString("widgetData" + widgetId, String.valueOf(noticeId));
	}

	/** Adds a downloaded package id to the comma-separated download record. */
	public void updateDownloadRecord(String pkgId) {
		// The record is a comma-separated list read with an empty default.
		String record = getString("download_record", "");
		// Padding both the record and the id with commas matches whole entries only: record "a,b"
		// becomes ",a,b,", which contains ",b," but not ",ab,". An id already present leaves the
		// record unchanged.
		if (!("," + record + ",").contains("," + pkgId + ",")) {
			// The first id is stored alone with no leading comma: "" plus "c" gives "c", then "c"
			// plus "d" gives "c,d". The write uses apply.
			setString("download_record", record.isEmpty() ? pkgId : record + "," + pkgId);
		}
	}
}
