/*
 * Wraps one SharedPreferences file behind a process-wide singleton, with generic typed get/put
 * pairs and many named accessors built on them. Each write uses apply(): it returns at once,
 * changes the in-memory values that later reads in this process see, and stores them on disk in
 * the background. getHolidayArea and setCityId go to CalendarPreferences instead of this file.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Key/value settings in the "ECalendarSettings" preferences file: launch counters, guides and
 * flags, widget styles ("widget" + id) and the JSON profiles the screens keep.
 */
public class SettingsManager {
	/**
	 * Created lazily by getInstance and kept for the rest of the process.
	 */
	private static SettingsManager instance;
	private final SharedPreferences sp;

	/**
	 * The constructor is private, so callers share the one instance and its SharedPreferences.
	 */
	private SettingsManager(Context context) {
		sp = context.getSharedPreferences("ECalendarSettings", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two threads asking at the same moment on first use cannot build two
	 * instances.
	 */
	public static synchronized SettingsManager getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the singleton from pinning whichever activity
			// or service asked first.
			instance = new SettingsManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * A missing key reads as "" rather than null, so callers test for emptiness.
	 */
	public String getString(String key) { return sp.getString(key, ""); }
	public String getString(String key, String def) { return sp.getString(key, def); }
	/**
	 * apply() reports no failure; the value is visible to getters at once even before it reaches
	 * disk.
	 */
	public void putString(String key, String value) { sp.edit().putString(key, value).apply(); }
	public int getInt(String key, int def) { return sp.getInt(key, def); }
	public void putInt(String key, int value) { sp.edit().putInt(key, value).apply(); }
	public long getLong(String key, long def) { return sp.getLong(key, def); }
	public void putLong(String key, long value) { sp.edit().putLong(key, value).apply(); }
	public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }
	public void putBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
	public void remove(String key) { sp.edit().remove(key).apply(); }

	// Widgets: the configure screens store "widget" + id
	/** The notice a countdown widget shows ("widgetData" + id; its style stays under "widget" + id); -11 when none. */
	public int getWidgetDataId(int widgetId) {
		String v = getString("widgetData" + widgetId);
		try {
			// For example, a stored "12" gives 12, while an empty value or text like "abc" gives
			// -11, the latter through the catch.
			return TextUtils.isEmpty(v) ? -11 : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return -11;
		}
	}
	public void removeWidgetSetting(int widgetId) { remove("widget" + widgetId); }

	// Launch
	public int getPrivacyAgreed() { return getInt("privacy_agreed", 0); }
	/**
	 * Stays 0 until the agreement dialog stores 1 when the user agrees.
	 */
	public void setPrivacyAgreed(int agreed) { putInt("privacy_agreed", agreed); }
	public int getLaunchCount() { return getInt("launch_count", 0); }
	public void setLaunchCount(int count) { putInt("launch_count", count); }
	public int getLaunchCountSinceUpgrade() { return getInt("launch_count_upgrade", 0); }
	public void setLaunchCountSinceUpgrade(int count) { putInt("launch_count_upgrade", count); }
	public int getTodayLaunchCount() { return getInt("today_launch_count", 0); }
	public void setTodayLaunchCount(int count) { putInt("today_launch_count", count); }
	public String getLastLaunchDate() { return getString("last_launch_date", ""); }
	public void setLastLaunchDate(String date) { putString("last_launch_date", date); }
	public long getLastLaunchTime() { return getLong("last_launch_time", 0); }
	public int getLastVersionCode() { return getInt("last_version_code", 0); }
	public void setLastVersionCode(int code) { putInt("last_version_code", code); }
	public void setUpgradeTime(long time) { putLong("upgrade_time", time); }
	public void setVersionUpdated(boolean updated) { putBoolean("version_updated", updated); }
	public int getLoadingShowCount() { return getInt("loading_show_count", 0); }
	public void setLoadingShowCount(int count) { putInt("loading_show_count", count); }
	public boolean isThemeSwitchPending() { return getBoolean("theme_switch_pending", false); }
	public void setThemeSwitchPending(boolean pending) { putBoolean("theme_switch_pending", pending); }
	/**
	 * Defaults to true, so a fresh install reads as pending until false is stored.
	 */
	public boolean isFestivalThemeResetPending() { return getBoolean("festival_theme_reset", true); }
	public void setFestivalThemeResetPending(boolean pending) { putBoolean("festival_theme_reset", pending); }
	public void setSkinNeedsUpdate(boolean update) { putBoolean("skin_needs_update", update); }

	// Main screen
	public int getSavedScreen() { return getInt("saved_screen", -1); }
	public int getDefaultScreen() { return getInt("default_screen", 0); }
	/**
	 * Reads -1 when no index has been stored yet.
	 */
	public int getTopAdIndex() { return getInt("top_ad_index", -1); }
	public void setTopAdIndex(int index) { putInt("top_ad_index", index); }
	public String getShownTopAd() { return getString("shown_top_ad", ""); }
	public void setShownTopAd(String tokens) { putString("shown_top_ad", tokens); }
	public boolean hasUnreadTips() { return getBoolean("unread_tips", false); }
	public void setRandomGroup(int group) { putInt("random_group", group); }
	/**
	 * Each flag name gets its own key, "flag_" + name. setFlag can only store true; nothing here
	 * sets it back except remove("flag_" + name).
	 */
	public boolean isFlagSet(String flag) { return getBoolean("flag_" + flag, false); }
	public void setFlag(String flag) { putBoolean("flag_" + flag, true); }
	public String getCalendarCardJson() { return getString("calendar_card_json", ""); }
	public String getVideoCalendarJson() { return getString("video_calendar_json", ""); }
	public void setVideoCalendarJson(String json) { putString("video_calendar_json", json); }
	public boolean isSystemCalendarEnabled() { return getBoolean("system_calendar", false); }
	public int getOpenNoticeShowTimes() { return getInt("open_notice_times", 0); }
	/**
	 * The open notice counts as enabled until false is stored.
	 */
	public boolean isOpenNoticeEnabled() { return getBoolean("open_notice", true); }
	public void setSyncRemindEnabled(boolean enabled) { putBoolean("sync_remind", enabled); }
	public void setConvReported(boolean reported) { putBoolean("gdt_conv_reported", reported); }

	// Profiles and configs kept as JSON strings
	public String getFestivalConfig() { return getString("festival_config", ""); }
	/**
	 * This value comes from CalendarPreferences through ApplicationManager's context, not from
	 * this preferences file.
	 */
	public String getHolidayArea() { return CalendarPreferences.getInstance(ApplicationManager.appContext).getWhereFes(); }
	/**
	 * getFortuneProfile, getLunarProfile, getUserInfoJson and getBirthInfo all read
	 * "lunar_profile", so saveLunarProfile and setBirthInfo overwrite the same value.
	 */
	public String getFortuneProfile() { return getString("lunar_profile", ""); }
	public String getLunarProfile() { return getString("lunar_profile", ""); }
	public void saveLunarProfile(String profile) { putString("lunar_profile", profile); }
	public String getUserInfoJson() { return getString("lunar_profile", ""); }
	public int getFortuneCopyIndex() { return getInt("fortune_copy_index", 0); }
	public String getBirthInfo() { return getString("lunar_profile", ""); }
	public void setBirthInfo(String info) { putString("lunar_profile", info); }
	/**
	 * The previous birth info has its own key, separate from "lunar_profile".
	 */
	public String getOldBirthInfo() { return getString("old_birth_info", ""); }
	public void setOldBirthInfo(String info) { putString("old_birth_info", info); }

	// Push
	public String getSavedPushTags() { return getString("push_tags", ""); }
	public void savePushTags(String tags) { putString("push_tags", tags); }
	/**
	 * Every push kind counts as enabled until false is stored under "push_kind_" + kind.
	 */
	public boolean isPushKindEnabled(int kind) { return getBoolean("push_kind_" + kind, true); }
	/** A push of an enabled kind is shown once per link. */
	public boolean shouldShowPush(int kind, String link) {
		// A disabled kind returns false without touching last_push_link.
		if (!isPushKindEnabled(kind)) return false;
		// Only the latest link is remembered. For the links A, B, A, all three show: after B is
		// stored, A no longer matches. An empty link never matches.
		if (!TextUtils.isEmpty(link) && link.equals(getString("last_push_link", ""))) return false;
		// The link is stored before true is returned, so the call itself records the showing, and
		// a second call with the same link returns false.
		putString("last_push_link", link);
		return true;
	}

	// Ads: when each was last shown, and banners closed by the user
	public long getAdShownTime(long adId) { return getLong("ad_shown_" + adId, 0); }
	public void setAdShownTime(long adId, long time) { putLong("ad_shown_" + adId, time); }
	public boolean isAdClosed(long adId) { return getBoolean("ad_closed_" + adId, false); }
	/**
	 * Any stored time above 0 counts as shown; the default of 0 means never shown.
	 */
	public boolean isAlertBannerShown(long adId) { return getAdShownTime(adId) > 0; }
	public void setCityId(int cityId) { CalendarPreferences.getInstance(ApplicationManager.appContext).setChooseCityId(cityId); }

	// Weather page and month widget
	public String getFestivalId() { return getString("festival_id", ""); }
	/**
	 * The notification tip counts as enabled until false is stored.
	 */
	public boolean isNotificationTipEnabled() { return getBoolean("notification_tip", true); }
	public void setNotificationTipEnabled(boolean enabled) { putBoolean("notification_tip", enabled); }

	// Guides
	public boolean isGuideShown(int guide) { return getBoolean("guide_" + guide, false); }
	public int getLastWishAddDate() { return getInt("last_wish_add_date", 0); }
	/**
	 * Reads the same reward_shifei_done key that setRewardShifeiDone writes.
	 */
	public boolean isRewardVideoTipShown() { return getBoolean("reward_shifei_done", false); }
	public void setRewardShifeiDone(boolean done) { putBoolean("reward_shifei_done", done); }
	/**
	 * Defaults to true; setNeedAddGuide stores false here as a side effect.
	 */
	public boolean isFirstUse() { return getBoolean("ugc_first_use", true); }
	public boolean needAddGuide() { return getBoolean("ugc_add_guide", true); }
	/**
	 * Storing either value of the add guide also ends first use, through two separate apply()
	 * calls.
	 */
	public void setNeedAddGuide(boolean need) { putBoolean("ugc_add_guide", need); putBoolean("ugc_first_use", false); }
}
