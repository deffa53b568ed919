/*
 * Stores and reads the app's settings, account data, colours, cached location and device
 * identifiers through a shared PreferenceCache, mostly under fixed integer keys. Every value is
 * kept as a string: booleans as "1" or "0", numbers as decimal text, colours as hex without '#',
 * and the address and location records as JSON objects. Each getter turns a missing or empty entry
 * into its own default, so a key's default lives in its getter and not in the store. The IMEI,
 * IMSI and MAC lookups fall back from the preference cache to a JSON record read through
 * FileHelper and then to the system. One instance is shared through getInstance.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.FileHelper;
import cn.ralvitor.ecalendar.pad.manager.MacAddressReader;
import cn.ralvitor.ecalendar.pad.manager.PreferenceCache;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.AppPushManager;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeManager {

	/**
	 * Application context, kept so the long-lived shared instance doesn't hold an Activity; used
	 * for system services and settings.
	 */
	private Context appContext;
	protected PreferenceCache preferenceCache = null;

	protected ChargeManager(Context context) {
		this.appContext = context.getApplicationContext();
		preferenceCache = PreferenceCache.getInstance(context.getApplicationContext());
	}

	private static ChargeManager instance;

	/**
	 * Creates the instance lazily on the first call; later calls return it as is, so the context
	 * they pass is ignored.
	 */
	public static ChargeManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChargeManager(context.getApplicationContext());
		}
		return instance;
	}

	// 获取纬度
	public String getLatitude() {
		// Reads the "lat" field of the record written by saveAddressInfo; a missing field and an
		// unparsable record both give "".
		JSONObject addressJson = getAddressJson();
		if (addressJson != null) {
			return addressJson.optString("lat");
		} else {
			return "";
		}
	}

	// 获取经度
	public String getLongitude() {
		JSONObject addressJson = getAddressJson();
		if (addressJson != null) {
			return addressJson.optString("lon");
		} else {
			return "";
		}
	}

	/**
	 * 获取城市id
	 */
	public String getCityId() {
		// A null entry becomes ""; most string getters below use this same null-to-empty rule.
		String cacheData = preferenceCache.getValue(36, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 获取文字大小
	 */
	public int getTextSize() {
		String cacheData = preferenceCache.getValue(48, false);
		// An empty entry means 0; non-numeric text makes Integer.valueOf throw
		// NumberFormatException, which is not caught here.
		return TextUtils.isEmpty(cacheData) ? 0 : Integer.valueOf(cacheData);
	}

	/**
	 * 获取xml主题
	 */
	public int getThemeIndex() {
		String cacheData = preferenceCache.getValue(21, false);
		return TextUtils.isEmpty(cacheData) ? 0 : Integer.valueOf(cacheData);
	}

	/**
	 * 获取登录token
	 */
	public String getLoginToken() {
		String cacheData = preferenceCache.getValue(23, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 获取账户名
	 */
	public String getAccountName() {
		String cacheData = preferenceCache.getValue(90, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 获取设备号
	 */
	public String getAndroidId() {
		String cacheData = preferenceCache.getValue(139, false);
		// The system ID is read only when the cache is empty and
		// ApplicationManager.deviceInfoAllowed is set; otherwise the cached value is returned
		// unchanged, without the null-to-empty rule.
		if (TextUtils.isEmpty(cacheData) && ApplicationManager.deviceInfoAllowed) {
			cacheData = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			// An unavailable ID is stored as "", which TextUtils.isEmpty still treats as missing,
			// so the system is asked again on the next call.
			if (TextUtils.isEmpty(cacheData)) {
				cacheData = "";
			}
			preferenceCache.setValue(139, cacheData, false);
		}
		return cacheData;
	}

	/**
	 * 获取当前程序 session id
	 */
	public String getSessionId() {
		String cacheData = preferenceCache.getValue(15, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 设置当前程序 session id
	 */
	public void setSessionId(String sessionId) {
		// 保存用户session id
		preferenceCache.setValue(15, sessionId, false);
	}

	/**
	 * 获取城市地址key值
	 */
	public String getCityKey() {
		String cacheData = preferenceCache.getValue(26, false);
		// Unlike most getters, a missing key falls back to the literal "default" rather than "".
		String ret = cacheData == null ? "default" : cacheData;
		return ret;
	}

	/**
	 * 获取用户设置的城市名
	 */
	public String getCityName() {
		String cacheData = preferenceCache.getValue(25, false);
		// A missing name falls back to the placeholder text 未设置 ("not set").
		String ret = cacheData == null ? "未设置" : cacheData;
		return ret;
	}

	/**
	 * 保存用户设置的城市名、城市key值与区县名
	 */
	public void setCityInfo(String cityName, String cityKey, String districtName) {
		// Writes keys 25, 26 and 27, which getCityName, getCityKey and getDistrictName read back.
		preferenceCache.setValue(25, cityName, false);
		preferenceCache.setValue(26, cityKey, false);
		preferenceCache.setValue(27, districtName, false);
	}

	public String getAvatarUrl() {
		String cacheData = preferenceCache.getValue(71, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 获取服务器名
	 */
	public String getServerName() {
		String cacheData = preferenceCache.getValue(46, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 设置服务器名
	 */
	public void setServerName(String serverName) {
		preferenceCache.setValue(46, serverName, false);
	}

	/**
	 * 获取闹钟提醒时间
	 */
	public int getAlarmTime() {
		String cacheData = preferenceCache.getValue(108, false);
		// -1 marks an unset alarm time, so it stays apart from any stored number such as 0.
		return TextUtils.isEmpty(cacheData) ? -1 : Integer.valueOf(cacheData);
	}

	/**
	 * 设置闹钟提醒时间
	 */
	public void setAlarmTime(int alarmtime) {
		// Stored as decimal text, which getAlarmTime parses back with Integer.valueOf.
		preferenceCache.setValue(108, alarmtime + "", false);
	}

	/**
	 * 获取闹钟铃声索引
	 */
	public int getAlarmIndex() {
		String cacheData = preferenceCache.getValue(38, false);
		return TextUtils.isEmpty(cacheData) ? -1 : Integer.valueOf(cacheData);
	}

	/**
	 * 设置闹钟铃声索引
	 */
	public void setAlarmIndex(int alarmIndex) {
		preferenceCache.setValue(38, alarmIndex + "", false);
	}

	/**
	 * 获取通知栏提醒级别
	 */
	public int getNotifyLevel() {
		String cacheData = preferenceCache.getValue(77, false);
		return TextUtils.isEmpty(cacheData) ? -1 : Integer.valueOf(cacheData);
	}

	/**
	 * 设置通知栏提醒级别
	 */
	public void setNotifyLevel(int notifyLevel) {
		preferenceCache.setValue(77, notifyLevel + "", false);
	}

	/**
	 * 获取用户 ID
	 */
	public String getUserId() {
		String cacheData = preferenceCache.getValue(17, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 设置用户 ID
	 */
	public void setUserId(String userId) {
		preferenceCache.setValue(17, userId, false);
	}

	/**
	 * 设置最后同步时间
	 */
	public void setLastSyncTime(long time) {
		preferenceCache.setValue(44, time + "", false);
	}

	/**
	 * 获取最后同步时间
	 */
	public long getLastSyncTime() {
		String cacheData = preferenceCache.getValue(44, false);
		// An empty entry means 0; the stored text is parsed as a long.
		return TextUtils.isEmpty(cacheData) ? 0 : Long.valueOf(cacheData);
	}

	/**
	 * 获取xml SessionKey
	 */
	public String getSessionKey() {
		String cacheData = preferenceCache.getValue(16, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 设置xml SessionKey
	 */
	public void setSessionKey(String sessionKey) {
		preferenceCache.setValue(16, sessionKey, false);
	}

	/**
	 * 获取xml 获取用户是否是首次登陆
	 */
	public boolean isFirstLaunch() {
		String cacheData = preferenceCache.getValue(41, false);
		// Empty means true, so a fresh install counts as a first launch until
		// setFirstLaunch(false) stores "0"; any text other than "1" reads as false.
		return TextUtils.isEmpty(cacheData) ? true : cacheData.equals("1");
	}

	/**
	 * 设置xml 设置用户是否是首次登陆
	 */
	public void setFirstLaunch(boolean firstLaunch) {
		preferenceCache.setValue(41, firstLaunch ? "1" : "0", false);
	}

	/**
	 * 获取xml 获取用户推送的开关状态
	 */
	public boolean isPushEnabled() {
		String cacheData = preferenceCache.getValue(76, false);
		return TextUtils.isEmpty(cacheData) ? true : cacheData.equals("1");
	}

	/**
	 * 设置xml 设置用户推送的开关状态
	 */
	public void setPushEnabled(boolean enable) {
		preferenceCache.setValue(76, enable ? "1" : "0", false);
	}

	/**
	 * 获取xml 是否允许展示桌面Widget布局
	 */
	public boolean isWidgetEnabled() {
		String cacheData = preferenceCache.getValue(73, false);
		// Unlike the push switch, an empty entry here means false.
		return TextUtils.isEmpty(cacheData) ? false : cacheData.equals("1");
	}

	/**
	 * 设置xml 设置是否允许展示桌面Widget布局
	 */
	public void setWidgetEnabled(boolean enable) {
		preferenceCache.setValue(73, enable ? "1" : "0", false);
	}

	/**
	 * 获取xml cache时长
	 */
	public long getCacheDuration() {
		String cacheData = preferenceCache.getValue(20, false);
		// The default is 3600 * 6 * 1000 = 21,600,000 ms, six hours; a stored value is used as is.
		long cacheTime = TextUtils.isEmpty(cacheData) ? 3600 * 6 * 1000 : Long.valueOf(cacheData);
		return cacheTime;
	}

	/**
	 * 设置xml cache时长
	 */
	public void setCacheDuration(long ch) {
		preferenceCache.setValue(20, ch + "", false);
	}

	public void setTextSize(int textSize) {
		preferenceCache.setValue(48, textSize + "", false);
	}

	public void setThemeIndex(int magic) {
		preferenceCache.setValue(21, magic + "", false);
	}

	@Deprecated
	public void clearLegacyFlag(boolean clear) {
	}

	@Deprecated
	public boolean isLegacyFlag() {
		return false;
	}

	public void setLoginToken(String token) {
		preferenceCache.setValue(23, token, false);
	}

	/**
	 * 获取是否显示日历
	 */
	public boolean isCalendarShown() {
		String cacheData = preferenceCache.getValue(37, false);
		return TextUtils.isEmpty(cacheData) ? true : cacheData.equals("1");
	}

	/**
	 * 设置账户名
	 */
	public void setAccountName(String name) {
		preferenceCache.setValue(90, name, false);
	}

	/**
	 * 获取用户设置的区县名
	 */
	public String getDistrictName() {
		String cacheData = preferenceCache.getValue(27, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 获取地址信息中的 cityKey2
	 */
	public String getCityKey2() {
		JSONObject addressJson = getAddressJson();
		if (addressJson == null) {
			return "";
		} else {
			return addressJson.optString("cityKey2");
		}
	}

	/**
	 * 获取用户设置的省份名
	 */
	public String getProvinceName() {
		String cacheData = preferenceCache.getValue(18, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/**
	 * 获取用户设置的省份id
	 */
	public String getProvinceCode() {
		String cacheData = preferenceCache.getValue(19, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	public void setProvinceInfo(String name, String code) {
		preferenceCache.setValue(18, name, false);
		preferenceCache.setValue(19, code, false);
	}

	public void setCityId(String districtCode) {
		preferenceCache.setValue(36, districtCode, false);
	}

	/**
	 * 获取视图模式
	 */
	public int getViewMode() {
		String cacheData = preferenceCache.getValue(34, false);
		return TextUtils.isEmpty(cacheData) ? 0 : Integer.valueOf(cacheData);
	}

	/**
	 * 设置视图模式
	 */
	public void setViewMode(int viewMode) {
		preferenceCache.setValue(34, viewMode + "", false);
	}

	/**
	 * 获取首次运行是否已完成
	 */
	public boolean isFirstRunDone() {
		// Unlike the other getters, this read passes true as the second argument to getValue,
		// while setFirstRunDone writes with false.
		String cacheData = preferenceCache.getValue(35, true);
		return TextUtils.isEmpty(cacheData) ? false : cacheData.equals("1");
	}

	/**
	 * 设置首次运行是否已完成
	 */
	public void setFirstRunDone(boolean firstLaunch) {
		preferenceCache.setValue(35, firstLaunch ? "1" : "0", false);
	}

	/**
	 * 设置是否显示日历
	 */
	public void setCalendarShown(boolean isCalendarShowStr) {
		preferenceCache.setValue(37, isCalendarShowStr ? "1" : "0", false);
	}

	/**
	 * 获取用户昵称
	 */
	public String getNickname() {
		String cacheData = preferenceCache.getValue(22, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	public String getUserNickname() {
		// Reads the same key 22 as getNickname, so both return the same value.
		String cacheData = preferenceCache.getValue(22, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	public void setNickname(String nickname) {
		preferenceCache.setValue(22, nickname, false);
	}

	public boolean isTutorialDone() {
		String cacheData = preferenceCache.getValue(55, false);
		// setTutorialDone stores "true" or "false" instead of "1" or "0", so Boolean.valueOf
		// parses it; any other text reads as false.
		return TextUtils.isEmpty(cacheData) ? false : Boolean.valueOf(cacheData);
	}

	public void setTutorialDone(boolean tutorialDone) {
		preferenceCache.setValue(55, tutorialDone + "", false);
	}

	/** 是否启用声音 */
	public boolean isSoundOn() {
		String cacheData = preferenceCache.getValue(91, false);
		return TextUtils.isEmpty(cacheData) ? true : cacheData.equals("1");
	}

	/** 设置是否启用声音 */
	public void setSoundOn(boolean enable) {
		preferenceCache.setValue(91, enable ? "1" : "0", false);
	}

	/** 是否启用震动 */
	public boolean isVibrateOn() {
		String cacheData = preferenceCache.getValue(32, false);
		return TextUtils.isEmpty(cacheData) ? false : cacheData.equals("1");
	}

	/** 是否启用提醒 */
	public boolean isNotifyOn() {
		String cacheData = preferenceCache.getValue(33, false);
		return TextUtils.isEmpty(cacheData) ? false : cacheData.equals("1");
	}

	/** 设置是否启用提醒 */
	public void setNotifyOn(boolean enable) {
		preferenceCache.setValue(33, enable ? "1" : "0", false);
	}

	public String getPushToken() {
		String cacheData = preferenceCache.getValue(100, false);
		// Returned as stored, without mapping null to "".
		return cacheData;
	}

	public void setPushToken(String pushToken) {
		preferenceCache.setValue(100, pushToken, false);
	}

	public String getPushTags() {
		String cacheData = preferenceCache.getValue(101, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	/** 获取输入框的字号 */
	public int getFontIndex() {
		String cacheData = preferenceCache.getValue(103, false);
		return TextUtils.isEmpty(cacheData) ? 0 : Integer.valueOf(cacheData);
	}

	/** 设置输入框的字号 */
	public void setFontIndex(int index) {
		preferenceCache.setValue(103, index + "", false);
	}

	/** 设置常规主色和强调色 */
	public void setPairedColors(String accentColor, String primaryColor) {
		// accentColor goes to key 104 and primaryColor to key 105. Both are
		// hex digits with no '#'.
		preferenceCache.setValue(104, accentColor, false);
		preferenceCache.setValue(105, primaryColor, false);
	}

	/** 获取主色 */
	public int getPrimaryColor() {
		String cacheData = preferenceCache.getValue(105, false);
		// The stored hex has no '#', so one is prepended and "FF" is passed as the alpha argument;
		// when unset the colour is rgb(255, 51, 34), the same colour getPrimaryColorHex reports as
		// "FF3322".
		return TextUtils.isEmpty(cacheData) ? Color.rgb(255, 51, 34) : ViewUtils.parseColor("#" + cacheData, "FF");
	}

	/** 获取主色的十六进制值 */
	public String getPrimaryColorHex() {
		String cacheData = preferenceCache.getValue(105, false);
		return TextUtils.isEmpty(cacheData) ? "FF3322" : cacheData;
	}

	/** 获取次要色 */
	public int getSecondaryColor() {
		String cacheData = preferenceCache.getValue(84, false);
		// The unset default rgb(208, 61, 61) matches the "D03D3D" returned by
		// getSecondaryColorHex.
		return TextUtils.isEmpty(cacheData) ? Color.rgb(208, 61, 61) : ViewUtils.parseColor("#" + cacheData, "FF");
	}

	/** 获取次要色的十六进制值 */
	public String getSecondaryColorHex() {
		String cacheData = preferenceCache.getValue(84, false);
		return TextUtils.isEmpty(cacheData) ? "D03D3D" : cacheData;
	}

	/** 获取强调色 */
	public int getAccentColor() {
		String cacheData = preferenceCache.getValue(104, false);
		// An unset accent colour is white.
		return TextUtils.isEmpty(cacheData) ? Color.WHITE : ViewUtils.parseColor("#" + cacheData, "FF");
	}

	/** 获取次要强调色 */
	public int getTertiaryColor() {
		String cacheData = preferenceCache.getValue(83, false);
		// The unset default rgb(208, 63, 63) matches the "D03F3F" returned by getTertiaryColorHex.
		return TextUtils.isEmpty(cacheData) ? Color.rgb(208, 63, 63) : ViewUtils.parseColor("#" + cacheData, "FF");
	}

	/** 获取次要强调色的十六进制值 */
	public String getTertiaryColorHex() {
		String cacheData = preferenceCache.getValue(83, false);
		return TextUtils.isEmpty(cacheData) ? "D03F3F" : cacheData;
	}

	/** 设置次要强调色和次要色 */
	public void setSecondaryTertiaryColors(String tertiaryColor, String secondaryColor) {
		// tertiaryColor goes to key 83 and secondaryColor to key 84.
		preferenceCache.setValue(83, tertiaryColor, false);
		preferenceCache.setValue(84, secondaryColor, false);
	}

	public void setCacheHex(String colorHex) {
		// Writes key 71, the key getAvatarUrl reads.
		preferenceCache.setValue(71, colorHex, false);
	}

	public int getNotifyCount() {
		String cacheData = preferenceCache.getValue(82, false);
		return TextUtils.isEmpty(cacheData) ? 0 : Integer.valueOf(cacheData);
	}

	public void setNotifyCount(int index) {
		preferenceCache.setValue(82, index + "", false);
	}

	public boolean isAutoUpdate() {
		String cacheData = preferenceCache.getValue(111, false);
		return TextUtils.isEmpty(cacheData) ? true : cacheData.equals("1");
	}

	public void setAutoUpdate(boolean updateOk) {
		preferenceCache.setValue(111, (updateOk ? "1" : "0"), false);
	}

	public boolean isAutoLocate() {
		String cacheData = preferenceCache.getValue(110, false);
		return TextUtils.isEmpty(cacheData) ? true : cacheData.equals("1");
	}

	public void setAutoLocate(boolean isAutoLocate) {
		preferenceCache.setValue(110, (isAutoLocate ? "1" : "0"), false);
	}

	public void setFlag45(boolean enabled) {
		preferenceCache.setValue(45, enabled ? "1" : "0", false);
	}

	/** 最后检查时间 */
	public long getLastCheckTimeValue() {
		String cacheData = preferenceCache.getValue(109, false);
		return TextUtils.isEmpty(cacheData) ? 0 : Long.valueOf(cacheData);
	}

	public void setRefreshInterval(long millions) {
		if (millions < 5000) {
			// Intervals under 5000 ms, zero and negatives included, become 1000 * 60 * 30 =
			// 1,800,000 ms (30 minutes), the default getRefreshInterval also uses; for example
			// 3000 is stored as 1800000.
			millions = 1000 * 60 * 30;
		}
		preferenceCache.setValue(112, "" + millions, false);
	}

	public int getRetryCount() {
		String cacheData = preferenceCache.getValue(47, false);
		return TextUtils.isEmpty(cacheData) ? 0 : Integer.valueOf(cacheData);
	}

	public void setRetryCount(int retryCount) {
		preferenceCache.setValue(47, retryCount + "", false);
	}

	public void setLastCheckTime(long last) {
		preferenceCache.setValue(109, last + "", false);
	}

	/**
	 * 判断是否是静默模式
	 */
	public boolean isStealthMode() {
		String cacheData = preferenceCache.getValue(107, false);
		return TextUtils.isEmpty(cacheData) ? false : cacheData.equals("1");
	}

	/**
	 * 保存静默模式
	 */
	public void setStealthMode(boolean enabledStr) {
		preferenceCache.setValue(107, enabledStr ? "1" : "0", false);
	}

	/** 获取位置发生变化的时间 */
	public String getLocationStamp() {
		String cacheData = preferenceCache.getValue(131, false);
		return StringUtils.isBlank(cacheData) ? "" : cacheData;
	}

	/**
	 * 保存位置发生变化的时间
	 */
	public void setLocationStamp(long timestamp) {
		// Stored as decimal text, but getLocationStamp hands it back as a String without parsing.
		preferenceCache.setValue(131, String.valueOf(timestamp), false);
	}

	public void saveAddressInfo(String city1, String cityKey1, String city2, String cityKey2, String lat, String lon, String address) {
		try {
			// Replaces the whole record at key 81; a null argument leaves its field out, since
			// JSONObject.put with a null value removes the name, so the matching getter returns
			// "".
			JSONObject obj = new JSONObject();
			obj.put("city1", city1);
			obj.put("cityKey1", cityKey1);
			obj.put("city2", city2);
			obj.put("cityKey2", cityKey2);
			obj.put("lat", lat);// 纬度
			obj.put("lon", lon);// 经度
			obj.put("address", address);// 详细地址
			preferenceCache.setValue(81, obj.toString(), false);
		} catch (Exception e) {
			// setValue is the last step, so on failure the previous record at key 81 stays
			// unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty object when nothing is stored and null when the stored text fails to parse,
	 * so callers must check for null, as getLatitude, getLongitude and getCityKey2 do.
	 */
	public JSONObject getAddressJson() {
		JSONObject result = null;
		try {
			String adCityJson = preferenceCache.getValue(81, false);
			if (!TextUtils.isEmpty(adCityJson)) {
				result = new JSONObject(adCityJson);
			} else {
				JSONObject obj = new JSONObject();
				result = obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setBooleanByKey(int key, boolean b) {
		// Writes the same "1"/"0" form as the fixed boolean setters, so a key written here can be
		// read by its isXxx getter or by getBooleanByKey.
		preferenceCache.setValue(key, b ? "1" : "0", false);
	}

	public int getTertiaryColorWithAlpha(String alpha) {
		String cacheData = preferenceCache.getValue(83, false);
		return TextUtils.isEmpty(cacheData) ? Color.rgb(208, 63, 63) : ViewUtils.parseColor("#" + cacheData, alpha);
	}

	public boolean getBooleanByKey(int key) {
		String cacheData = preferenceCache.getValue(key, false);
		// Empty means true for every key, unlike getters such as isWidgetEnabled whose empty
		// default is false.
		return TextUtils.isEmpty(cacheData) ? true : cacheData.equals("1");
	}

	public String getTextByKeyString(int key) {
		// Returns the raw stored value, which may be null.
		String cacheData = preferenceCache.getValue(key, false);
		return cacheData;
	}

	public void setStringByKey(int key, String b) {
		preferenceCache.setValue(key, b, false);
	}

	/**
	 * 常开开关
	 */
	public boolean isAlwaysEnabled() {
		// Constant; reads no stored value.
		return true;
	}

	public void updateNotificationTags(String lastTime) {
		// Compares the value stored at key 102 with lastTime and re-sends the push tags only when
		// they differ.
		String previsousVersion = getPreviousVersion();
		// The new value is stored before the tags are parsed, so a repeat call with the same value
		// does nothing, and a failed parse is not retried until the value changes.
		setPreviousVersion(lastTime);
		if (!previsousVersion.equals(lastTime)) {
			String tags = getPushTags();
			if (!TextUtils.isEmpty(tags)) {
				try {
					// Key 101 must hold JSON array text; each element is taken as a string and the
					// whole list is handed to AppPushManager.setTags.
					JSONArray array = new JSONArray(tags);
					int length = array.length();
					ArrayList<String> currentTags = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						currentTags.add(array.optString(i));
					}
					AppPushManager.setTags(appContext, currentTags);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getPreviousVersion() {
		String cacheData = preferenceCache.getValue(102, false);
		String ret = cacheData == null ? "" : cacheData;
		return ret;
	}

	public void setPreviousVersion(String token) {
		preferenceCache.setValue(102, token, false);
	}

	public void setDateCode(int year, int month, int day) {
		// Packs the parts as year * 10000 + month * 100 + day, so month 3 and day 9 of year Y give
		// Y * 10000 + 309.
		preferenceCache.setValue(56, (year * 10000 + month * 100 + day) + "", false);
	}

	public int getDateCode() {
		String cacheData = preferenceCache.getValue(56, false);
		if (TextUtils.isEmpty(cacheData))
			return 0;
		try {
			// Unlike getTextSize, non-numeric text is caught here and gives 0.
			return Integer.valueOf(cacheData);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setVersionTag(String versionTag) {
		preferenceCache.setValue(86, versionTag, false);
	}

	public String getVersionTag() {
		String cacheData = preferenceCache.getValue(86, false);
		return cacheData == null ? "" : cacheData;
	}

	public String getPhoneNumber() {
		return preferenceCache.getValue(65, false);
	}

	public void setPhoneNumber(String phoneNo) {
		preferenceCache.setValue(65, phoneNo, false);
	}

	public long getRefreshInterval() {
		String cacheData = preferenceCache.getValue(112, false);
		// An empty entry gives 1000 * 60 * 30 = 1,800,000 ms, matching the floor applied in
		// setRefreshInterval.
		return TextUtils.isEmpty(cacheData) ? 1000 * 60 * 30 : Long.valueOf(cacheData);
	}

	/**
	 * 获取随机生成的15位小写字母标识，首次获取时生成并保存
	 */
	public String getRandomId() {
		String cacheData = preferenceCache.getValue(70, false);
		if (TextUtils.isEmpty(cacheData)) {
			StringBuffer buffer = new StringBuffer();
			Random random = new Random();
			for (int i = 0; i < 15; i++) {
				// nextInt(26) yields 0 to 25 and adding 97 ('a') maps it to 'a' to 'z'; the 15
				// letters are stored at once, so every later call returns the same ID.
				buffer.append((char) (random.nextInt(26) + 97));
			}
			preferenceCache.setValue(70, buffer.toString(), false);
			cacheData = buffer.toString();
		}
		return cacheData;
	}

	public static boolean isRealMac(String mac) {
		// Only this exact string is rejected; any other value, an empty one included, passes.
		if ("02:00:00:00:00:00".equals(mac)) {
			return false;
		}
		return true;
	}

	public String getImei() {
		// Lookup order: key 12, then the "imei" field of the FileHelper record, then the
		// TelephonyManager device ID, then a generated value.
		String cacheData = preferenceCache.getValue(12, false);
		String ret = cacheData;

		if (TextUtils.isEmpty(ret)) {
			// FileHelper.getImei returns one JSON record shared by the IMEI, IMSI and MAC lookups,
			// each reading its own field.
			String infoItem = FileHelper.getImei();
			if (!TextUtils.isEmpty(infoItem)) {
				try {
					JSONObject infoJson = new JSONObject(infoItem);
					ret = infoJson.optString("imei");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (TextUtils.isEmpty(ret)) {
				TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				// Without READ_PHONE_STATE this returns "" before anything is cached, so the whole
				// lookup repeats on each call until the permission is granted.
				if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PermissionChecker.PERMISSION_GRANTED) {
					return "";
				}
				if (telephonyManager != null) {
					ret = telephonyManager.getDeviceId();
					if (TextUtils.isEmpty(ret)) {
						// When the system gives no ID, a 15-character value is built from "01" and
						// 13 random digits, for example "01" + "4820193746501".
						Random random = new Random();
						ret = "01";
						for (int j = 0; j < 13; j++) {
							ret += random.nextInt(10);
						}
					}
					// Saved to the file record so the file fallback above finds it on a later
					// lookup.
					FileHelper.saveInfoItem("imei", ret);
				}
			}
			// Also reached when telephonyManager is null, in which case whatever ret holds,
			// possibly empty, is cached.
			preferenceCache.setValue(12, ret, false);
		}

		return ret;
	}

	public String getImsi() {
		String cacheData = preferenceCache.getValue(13, false);
		String ret = cacheData;
		if (TextUtils.isEmpty(ret)) {
			String infoItem = FileHelper.getImei();
			if (!TextUtils.isEmpty(infoItem)) {
				try {
					JSONObject infoJson = new JSONObject(infoItem);
					ret = infoJson.optString("imsi");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (TextUtils.isEmpty(ret)) {
				TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

				// Same permission rule as getImei: nothing is cached while READ_PHONE_STATE is
				// missing.
				if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PermissionChecker.PERMISSION_GRANTED) {
					return "";
				}
				if (telephonyManager != null) {
					ret = telephonyManager.getSubscriberId();
					if (TextUtils.isEmpty(ret)) {
						// A missing subscriber ID is replaced by "46001" plus 10 random digits,
						// again 15 characters.
						Random random = new Random();
						ret = "46001";
						for (int j = 0; j < 10; j++) {
							ret += random.nextInt(10);
						}
					}
					FileHelper.saveInfoItem("imsi", ret);
				}
			}
			preferenceCache.setValue(13, ret, false);
		}
		return ret;
	}

	public String getMacAddress() {
		String cacheData = preferenceCache.getValue(80, false);
		String ret = cacheData;

		if (TextUtils.isEmpty(ret)) {
			String infoItem = FileHelper.getImei();
			if (!TextUtils.isEmpty(infoItem)) {
				try {
					JSONObject infoJson = new JSONObject(infoItem);
					ret = infoJson.optString("mac");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The system MAC is read only when device info is allowed; otherwise the file value,
			// possibly empty, is what gets cached.
			if (TextUtils.isEmpty(ret) && ApplicationManager.deviceInfoAllowed) {
				ret = MacAddressReader.readMacAddress(ApplicationManager.appContext);
				if (TextUtils.isEmpty(ret)) {
					ret = "";
				}

				// Only a non-empty value other than the one isRealMac rejects is written to the
				// file record.
				if (!TextUtils.isEmpty(ret) && isRealMac(ret)) {
					FileHelper.saveInfoItem("mac", ret);
				}
			}

			// The preference cache gets the value even when it is empty or the rejected
			// placeholder.
			preferenceCache.setValue(80, ret, false);
		}

		return ret;
	}

	public void setLaunchCount(int count) {
		preferenceCache.setValue(130, String.valueOf(count), false);
	}

	public int getLaunchCount() {
		String cacheData = preferenceCache.getValue(130, false);
		int launchCount = 0;
		// Blank text, and text that Integer.parseInt rejects, both give 0.
		if (!StringUtils.isBlank(cacheData)) {
			try {
				launchCount = Integer.parseInt(cacheData);
			} catch (Exception e) {
				launchCount = 0;
			}
		}
		return launchCount;
	}

	public String getAaid() {
		String cacheData = preferenceCache.getValue(126, false);
		String ret = cacheData == null ? "" : cacheData;

		if (TextUtils.isEmpty(ret)) {
			// Falls back to the JSON record from FileHelper.readDeviceId but never writes the
			// result to key 126, so while the cache is empty the file is read on each call.
			String infoItem = FileHelper.readDeviceId();
			if (!TextUtils.isEmpty(infoItem) && !TextUtils.isEmpty(infoItem)) {
				try {
					JSONObject infoJson = new JSONObject(infoItem);
					ret = infoJson.optString("aaid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (TextUtils.isEmpty(ret)) {
				ret = "";
			}
		}
		return ret;
	}

	public String getOaid() {
		String cacheData = preferenceCache.getValue(125, false);
		String ret = cacheData == null ? "" : cacheData;

		if (TextUtils.isEmpty(ret)) {
			// Same lookup as getAaid, using key 125 and the "oaid" field.
			String infoItem = FileHelper.readDeviceId();
			if (!TextUtils.isEmpty(infoItem) && !TextUtils.isEmpty(infoItem)) {
				try {
					JSONObject infoJson = new JSONObject(infoItem);
					ret = infoJson.optString("oaid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (TextUtils.isEmpty(ret)) {
				ret = "";
			}
		}
		return ret;
	}

	public void saveLocation(String province, String city, String district, String adCode, long timeStamp) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("province", province);
			obj.put("city", city);
			obj.put("district", district);
			obj.put("adCode", adCode);

			// timeStamp goes in as a JSON number, while the other fields are strings.
			obj.put("timeStamp", timeStamp);

			preferenceCache.setValue(117, obj.toString(), false);
		} catch (Exception e) {
			// The record is written last, so on failure the previous one at key 117 stays and only
			// the message is logged.
			MLog.e("save location info error is [" + e.getMessage() + "]");
		}
	}

	public JSONObject getLocationJson() {
		JSONObject result = null;
		try {
			String adCityJson = preferenceCache.getValue(117, false);
			if (!TextUtils.isEmpty(adCityJson)) {
				result = new JSONObject(adCityJson);
			} else {
				JSONObject obj = new JSONObject();
				result = obj;
			}
		} catch (Exception e) {
			// Unlike getAddressJson, a parse failure also yields an empty object, so this method
			// doesn't return null.
			result = new JSONObject();
			MLog.e("get location info error is [" + e.getMessage() + "]");
		}
		return result;
	}

	public void setPushTags(String pushTag) {
		// updateNotificationTags parses this text as a JSON array; other text makes that parse
		// fail and the error is only printed.
		preferenceCache.setValue(101, pushTag, false);
	}
}
