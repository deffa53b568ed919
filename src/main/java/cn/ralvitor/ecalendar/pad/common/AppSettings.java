/*
 * A process-wide singleton over two stores. The first is ChargeManager's preferenceCache under
 * numbered keys, read through str, num and flag and written through put. The second is
 * CalendarPreferences under named keys, to which the methods after prefs forward directly.
 * Numbered values are stored as text, so each getter supplies its own default and parses the
 * stored string. Several getters map onto other ChargeManager getters instead of keys of their
 * own.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The app's settings store: ChargeManager's values (PreferenceCache, numbered keys, strings,
 * booleans as "1"/"0") plus the theme, notice, ring and widget settings below.
 */
public class AppSettings extends ChargeManager {
	/**
	 * Created once, under the class lock, in getInstance.
	 */
	private static AppSettings instance;

	private AppSettings(Context context) {
		super(context);
	}

	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null) {
			// Holds the application context, so the singleton keeps no activity alive.
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}

	private String str(int key, String def) {
		String v = preferenceCache.getValue(key, false);
		// Only null falls back to def; an empty stored string is returned as it is.
		return v == null ? def : v;
	}

	private int num(int key, int def) {
		String v = preferenceCache.getValue(key, false);
		try {
			// Empty or non-numeric text yields def. For example, "abc" under key 184 makes
			// getUseDays return 0.
			return TextUtils.isEmpty(v) ? def : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private boolean flag(int key, boolean def) {
		String v = preferenceCache.getValue(key, false);
		// Any non-empty value other than "1" reads as false. Empty or missing values give def,
		// which is why unset keys such as 195 read as true.
		return TextUtils.isEmpty(v) ? def : v.equals("1");
	}

	private void put(int key, Object value) {
		// Booleans are stored as "1" or "0" to match flag. Every other value goes through
		// String.valueOf, so the long passed to setWeatherCacheTime is stored as decimal text.
		preferenceCache.setValue(key, value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value), false);
	}


	// Values kept in CalendarPreferences, read and written through this store too
	private CalendarPreferences prefs() { return CalendarPreferences.getInstance(ApplicationManager.appContext); }
	/**
	 * Each call looks up CalendarPreferences again through the application context.
	 */
	public boolean getBoolean(String key, boolean def) { return prefs().getBoolean(key, def); }
	public void setBoolean(String key, boolean value) { prefs().setBoolean(key, value); }
	public String getString(String key, String def) { return prefs().getString(key, def); }
	/** The old text password of the notes, kept beside the gesture lock. */
	public String getPassword() { return getString("password", ""); }
	public void setString(String key, String value) { prefs().setString(key, value); }
	public void setLong(String key, long value) { prefs().setLong(key, value); }
	/** The charging-screen interval that the holiday config hands over. */
	public void setChargeInterval(int interval) { prefs().setInt("charge_interval", interval); }
	public String getInstallSuccessTrack(String key) { return prefs().getInstallSuccessTrack(key); }
	public String getKnowSearchHintDate() { return prefs().getKnowSearchHintDate(); }
	public void setKnowSearchHintDate(String date) { prefs().setKnowSearchHintDate(date); }
	public java.util.ArrayList<cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean.HintDataBean> getKnowSearchHintWords() { return prefs().getKnowSearchHintWords(); }
	public void setKnowSearchHintWords(java.util.ArrayList<cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean.HintDataBean> words) { prefs().setKnowSearchHintWords(words); }
	public String getTrafficLimitCity() { return prefs().getTrafficLimitCity(); }
	public void setTrafficLimitCity(String cityKey) { prefs().setTrafficLimitCity(cityKey); }
	public int getUserHuangDaXianQianId() { return prefs().getUserHuangDaXianQianId(); }
	public long getUserHuangDaXianQianTime() { return prefs().getUserHuangDaXianQianTime(); }
	public void setUserHuangDaXianQianId(int id) { prefs().setUserHuangDaXianQianId(id); }
	public void setUserHuangDaXianQianTime(long time) { prefs().setUserHuangDaXianQianTime(time); }
	public void setHuangDaXianQianId(int id) { prefs().setHuangDaXianQianId(id); }
	public void setHuangDaXianQianTime(long time) { prefs().setHuangDaXianQianTime(time); }
	public boolean isHuangDaXianPlaySoundWhileShake() { return prefs().isHuangDaXianPlaySoundWhileShake(); }
	public void setHuangDaXianPlaySoundWhileShake(boolean play) { prefs().setHuangDaXianPlaySoundWhileShake(play); }
	public boolean isHadWishShifei() { return prefs().isHadWishShifei(); }
	public void setHadWishShifei(boolean value) { prefs().setHadWishShifei(value); }
	public boolean isYunShiEnable() { return prefs().isYunShiEnable(); }

	// City and location
	public void setCity(String name, String key) { setCityInfo(name, key, getDistrictName()); }
	public void setLocatedCityCode(String code) { put(150, code); }
	/**
	 * Falls back to the current city key when no weather city list has been saved under 186.
	 */
	public String getWeatherCityKeys() { return str(186, getCityKey()); }
	public void setWeatherCity(String cityKey) { put(186, cityKey); }
	public void setWeatherCode(String code) { put(220, code); }
	public void setWeatherCacheTime(long time) { put(221, time); }
	public void setFirstVideoPlay(boolean first) { prefs().setFirstVideoPlay(first); }
	public void setLastSelectCatId(int id) { prefs().setLastSelectCatId(id); }
	public String getWeatherJson() { return str(187, ""); }

	// Device ids

	// Versions and update times
	public int getWeatherUpdateDate() { return num(188, 0); }
	public String getPeriodConfig() { return str(180, ""); }
	public void setPeriodConfig(String config) { put(180, config); }
	public String getCachedAccount() { return str(161, ""); }
	public void setCachedAccount(String account) { put(161, account); }
	public String getLastUseTime() { return str(185, ""); }
	public void setLastUseTime(long time) { put(185, time); }
	public int getUseDays() { return num(184, 0); }
	public void setUseDays(int days) { put(184, days); }

	// Skin and theme: the theme name is the version tag ("bg_..." client skins, "bg_skin_..." server skins)
	public String getThemeId() {
		String tag = getVersionTag();
		// Strips a leading "bg_": "bg_skin_12" becomes "skin_12", and a tag without that prefix is
		// returned unchanged.
		return tag.startsWith("bg_") ? tag.substring("bg_".length()) : tag;
	}
	public String getBgName() { return str(157, ""); }
	public void setBgName(String path) { put(157, path); }
	public int getDisplayStyle() { return num(171, 0); }
	/**
	 * When key 172 is unset, the default comes from ChargeManager's font index.
	 */
	public int getFontStyle() { return num(172, getFontIndex()); }
	public int getLayoutStyle() { return num(173, 0); }
	public int getSkinStyle() { return num(174, 0); }
	public String getAlmanacStyle() { return str(153, ""); }
	public void setAlmanacStyle(String style) { put(153, style); }

	// Widgets and notification bar
	public String getSelectedWidgetSkin() { return str(181, ""); }
	public void setSelectedWidgetSkin(String skin) { put(181, skin); }
	public String getWidgetSkinPath() { return str(182, ""); }
	public void setSelectedWidgetSkinPath(String path) { put(182, path); }
	public String getSkinPath() { return str(183, ""); }
	public void setSkinPath(String path) { put(183, path); }
	public void setAvatarUrl(String url) { put(71, url); }
	public void setLandscapeMode(int mode) { put(224, mode); }
	public int getLandscapeMode() { return num(224, 0); }
	/**
	 * Writes key 183, the same key as setSkinPath, so getSkinPath reads back whichever of the two
	 * wrote last.
	 */
	public void setWidgetSkinPath(String path) { put(183, path); }
	/**
	 * These three colour getters return ChargeManager's alarm time, alarm index and notify level
	 * rather than reading keys of their own.
	 */
	public int getAlmanacTextColor() { return getAlarmTime(); }
	public int getWeatherTextColor() { return getAlarmIndex(); }
	public int getWeeklyTextColor() { return getNotifyLevel(); }
	/**
	 * When key 179 is unset, the default is getAlarmTime's value.
	 */
	public int getNotificationStyle() { return num(179, getAlarmTime()); }
	public String getCustomAppName() { return str(163, ""); }
	public String getCustomAppPackage() { return str(164, ""); }
	public String getCustomAppClass() { return str(165, ""); }
	/**
	 * The three values are written by separate puts, one key each.
	 */
	public void saveChosenApp(String label, String packageName, String className) {
		put(163, label);
		put(164, packageName);
		put(165, className);
	}
	public void setSdCardMounted(boolean mounted) { put(207, mounted); }
	public void setShowTotalNotification(boolean show) { put(208, show); }

	// Calendar view
	public int getCalendarMode() { return cn.ralvitor.ecalendar.pad.request.AlmanacLoader.getCalendarMode(); }
	public int getDayState() { return num(166, 0); }
	public int getListMode() { return num(176, 0); }
	public int getWeekStart() { return num(189, 0); }
	public void setFirstDayOfWeek(int day) { put(189, day); }
	public boolean isFirstSetting() { return flag(195, true); }
	public String getDiverter() { return str(175, ""); }

	// Notices
	public int getNoticeSortType() { return num(177, 0); }
	public int getSortMode() { return num(178, 0); }
	public boolean isShowHoliday() { return flag(201, true); }
	public boolean isShowHolidayNotice() { return flag(202, true); }
	public boolean isShowNoPast() { return flag(203, false); }
	public boolean isShowNotice() { return flag(204, true); }
	public boolean isShowOtherNotice() { return flag(205, true); }
	public boolean isShowSpecial() { return flag(206, true); }
	public boolean isFestivalNoticeEnabled() { return flag(194, true); }
	public void setFestivalNoticeEnabled(boolean enabled) { put(194, enabled); }
	/**
	 * These notice switches forward to other ChargeManager settings: stealth mode, calendar shown
	 * and push enabled.
	 */
	public boolean isAlmanacNoticeOpen() { return isStealthMode(); }
	public boolean isWeatherNoticeOpen() { return isCalendarShown(); }
	public void setWeatherNoticeOpen(boolean open) { setCalendarShown(open); }
	public boolean isWeatherExtraOpen() { return isPushEnabled(); }
	public boolean isDaytime() { return flag(193, true); }
	public void setDaytime(boolean daytime) { put(193, daytime); }
	public boolean isRecordShowInCal() { return flag(198, true); }
	public void setRecordShowInCal(boolean show) { put(198, show); }
	/** Per record type (94, 95, ...): shown in the calendar unless switched off. */
	public boolean isShowInCal(int type) { return flag(300 + type, true); }
	public void setShowInCal(int type, boolean show) { put(300 + type, show); }

	// Rings
	public String getDefaultRingPath() { return str(167, ""); }
	public void setRemindRingPath(String path) { put(167, path); }
	public void setRemindRingTitle(String title) { put(168, title); }
	public String getRemindRingTitle() { return str(168, ""); }
	public void setSdRingCache(String cache) { put(169, cache); }
	public void setSystemRingCache(String cache) { put(170, cache); }

	/** A dark theme: the theme colour's luminance is below one half. */
	public boolean isDarkTheme() {
		int c = getSecondaryColor();
		// Weighted luma of the secondary colour. Pure red (255, 0, 0) gives 0.299 * 255 ≈ 76,
		// below 128, so it counts as dark; white gives 255 and counts as light.
		return (0.299 * android.graphics.Color.red(c) + 0.587 * android.graphics.Color.green(c) + 0.114 * android.graphics.Color.blue(c)) < 128;
	}

	// Start-up
	public int getVersionCode() { return num(210, 0); }
	public void setVersionCode(int code) { put(210, code); }
	/**
	 * The start-up flags below default to false, so an empty store means no pending upgrade,
	 * re-login, background change or recovery.
	 */
	public boolean isUpgradePending() { return flag(211, false); }
	public void setUpgradePending(boolean pending) { put(211, pending); }
	public boolean isNeedRelogin() { return flag(212, false); }
	public void setNeedRelogin(boolean need) { put(212, need); }
	public boolean isBgChangePending() { return flag(213, false); }
	public void setBgChangePending(boolean pending) { put(213, pending); }
	public boolean isDataUpgraded() { return flag(214, false); }
	public void setDataUpgraded(boolean upgraded) { put(214, upgraded); }
	/**
	 * Reporting is on unless key 199 holds a value other than "1".
	 */
	public boolean isReportEnabled() { return flag(199, true); }
	public boolean isNeedRecovery() { return flag(196, false); }
	public boolean needsMigration() { return flag(197, false); }
}
