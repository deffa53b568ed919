/*
 * Reads and writes the signed-in account's profile fields in one private SharedPreferences file,
 * through a process-wide instance that getInstance binds to the application context. Each setter
 * puts into one shared Editor and commits it. A few setters filter their input: both status
 * setters accept only -1, 0 or 1, and the expire-date setter skips zero. setUserLogo and
 * getLogoResId work together so an account with no remote avatar gets a stable random local
 * picture. setMedalInfo stores a medal list as one JSON array string and writes only when that
 * string changes.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account fields kept in the private "jallalorAccountInfo" preferences file. Every setter commits
 * synchronously. Getters return "", -1, 0 or 1 when a key was never written.
 */
public class AccountPrefs {
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private static AccountPrefs instance;
	SharedPreferences prefs;
	/**
	 * One Editor is made in the constructor and reused by every setter and by clear(), so a commit
	 * also sends any put still pending from another method.
	 */
	SharedPreferences.Editor editor;
	private String prefsName = "jallalorAccountInfo";
	private Context context;

	/**
	 * Public, so callers can bypass getInstance; such an instance gets its own Editor over the
	 * same preferences file name.
	 */
	public AccountPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public static AccountPrefs getInstance(Context context){
		if(instance == null){
			// The application context is stored instead of the caller's, so the long-lived
			// singleton keeps no Activity alive.
			instance = new AccountPrefs(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Only setUserLogo calls this; the stored value is meant to be an index from 0 to 5 into the
	 * table in getLogoResId.
	 */
	private void setLocalUserLogoIndex(int index) {
		editor.putInt("local_user_logo_index", index);
		editor.commit();
	}

	public boolean isWxBind() {
		return prefs.getBoolean("wx_bind", false);
	}

	public String getWxName() {
		return prefs.getString("wx_name", "");
	}

	public void setWxBind(boolean wxBind) {
		editor.putBoolean("wx_bind", wxBind);
		editor.commit();
	}

	public void setPwdExists(int alreadySetPsw) {
		editor.putInt("PwdExists", alreadySetPsw);
		editor.commit();
	};

	public String getBirthTime() {
		return prefs.getString("birthTime", "-1");
	};

	public void setUserEmailVerified(int userEmailVerified) {
		editor.putInt("user_email_verified", userEmailVerified);
		editor.commit();
	}

	/**
	 * Maps the stored local logo index to one of six drawables, for example index 2 gives
	 * ic_random_3. An unset index gives -1, and an index outside 0..5 throws inside the try, is
	 * caught, and also gives -1.
	 */
	public int getLogoResId() {
		int[] logoRes = { R.drawable.ic_random_1, R.drawable.ic_random_2, R.drawable.ic_random_3,
				R.drawable.ic_random_4, R.drawable.ic_random_5, R.drawable.ic_random_6 };
		int index = -1;
		try {
			index = getLocalUserLogoIndex();
			if (index == -1) {
				return -1;
			}
			return logoRes[index];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getLocalUserLogoIndex() {
		return prefs.getInt("local_user_logo_index", -1);
	}

	public void setUserSex(int user_sex) {
		editor.putInt("user_sex", user_sex);
		editor.commit();
	}

	public void setUserAddress(String user_address) {
		editor.putString("user_address", user_address);
		editor.commit();
	}

	public void setUserAddressNew(String user_address) {
		editor.putString("user_address_new", user_address);
		editor.commit();
	}

	public void setUserEmail(String user_email) {
		editor.putString("user_email", user_email);
		editor.commit();
	}

	/**
	 * When the new remote logo is empty and getLogoResId finds no valid local index, a random
	 * index 0..5 is stored once. An index that is already valid is kept, so the fallback picture
	 * does not change between calls. The logo string itself is stored even when empty.
	 */
	public void setUserLogo(String user_logo) {
		if(TextUtils.isEmpty(user_logo) && getLogoResId() == -1){
			Random r = new Random();
			int index = r.nextInt(6);
			setLocalUserLogoIndex(index);
		}
		editor.putString("user_logo", user_logo);
		editor.commit();
	}

	public String getUserEmail() {
		return prefs.getString("user_email", "");
	}

	public void setUserNick(String user_nick) {
		editor.putString("user_nick", user_nick);
		editor.commit();
	}

	public void setUserPhone(String user_phone) {
		editor.putString("user_phone", user_phone);
		editor.commit();
	}

	public String getUserLogo() {
		return prefs.getString("user_logo", "");
	}

	public void setUserUid(String user_uid) {
		editor.putString("user_uid", user_uid);
		editor.commit();
	}

	public String getUserNick() {
		return prefs.getString("user_nick", "");
	}

	public String getUserPhone() {
		return prefs.getString("user_phone", "");
	}

	public int getMobilePhoneVerified() {
		return prefs.getInt("mobile_phone_verified", -1);
	}

	public int getUserSex() {
		return prefs.getInt("user_sex", -1);
	}

	public String getUserSignature() {
		return prefs.getString("user_signature", "");
	}

	public String getUserUid() {
		return prefs.getString("user_uid", "");
	}

	public long getVipExpireDate() {
		return prefs.getLong("vip_expire_date", 0);
	}

	public int getVipStatus() {
		return prefs.getInt("vip_status", 0);
	}

	public void setBirthAddress(String birthAddress) {
		editor.putString("birthAddress", birthAddress);
		editor.commit();
	}

	public void setMobilePhoneVerified(int mobilePhoneVerified) {
		editor.putInt("mobile_phone_verified", mobilePhoneVerified);
		editor.commit();
	}

	public void setUserName(String userName) {
		editor.putString("userName", userName);
		editor.commit();
	}

	public void setUserSignature(String user_signature) {
		editor.putString("user_signature", user_signature);
		editor.commit();
	}

	public void setWxGxhOauthId(String WXGXHOauthId) {
		editor.putString("WXGXHOauthId", WXGXHOauthId);
		editor.commit();
	}

	public void setWxIdCard(String WXIdCard) {
		editor.putString("WXIdCard", WXIdCard);
		editor.commit();
	}

	public void setWxName(String name) {
		editor.putString("wx_name", name);
		editor.commit();
	}

	public void setWxRealName(String WXRealName) {
		editor.putString("WXRealName", WXRealName);
		editor.commit();
	}

	public boolean isForbidenNick() {
		return prefs.getBoolean("isForbidenNick", false);
	}

	public String getBirthAddress() {
		return prefs.getString("birthAddress", "");
	}

	public void setBirthTime(String birthTime) {
		editor.putString("birthTime", birthTime);
		editor.commit();
	}

	public void setUserAcctk(String user_acctk) {
		editor.putString("user_acctk", user_acctk);
		editor.commit();
	}

	/**
	 * Alias accessors that forward to the main methods. setNickname writes the wx_name key through
	 * setWxName, and getBirthday reads user_birth, not the birthTime key.
	 */
	public static AccountPrefs instance(Context context) { return getInstance(context); }
	public String getUid() { return getUserUid(); }
	public String getUserId() { return getUserUid(); }
	public String getNickName() { return getUserNick(); }
	public String getAvatarUrl() { return getUserLogo(); }
	public int getLocalAvatarRes() { return getLogoResId(); }
	public int getSex() { return getUserSex(); }
	public String getBirthday() { return getUserBirth(); }
	public void setPasswordStatus(int status) { setPwdExists(status); }
	public void setBound(boolean bound) { setWxBind(bound); }
	public void setNickname(String name) { setWxName(name); }

	public int getPwdExists() {
		// Defaults to 1 when never written, unlike most int getters here, which default to -1 or
		// 0.
		return prefs.getInt("PwdExists", 1);
	}

	public String getUserAcctk() {
		return prefs.getString("user_acctk", "");
	}

	public void setUserBirth(String user_birth) {
		editor.putString("user_birth", user_birth);
		editor.commit();
	}

	public String getUserAddressNew() {
		return prefs.getString("user_address_new", "");
	}

	public int getUserIsNormal() {
		return prefs.getInt("user_is_normal", 1);
	}

	public String getUserKey() {
		return prefs.getString("userKey", "");
	}

	public String getUserName() {
		return prefs.getString("userName", "");
	}

	/**
	 * Removes every key in this file, including the local logo index, so the next setUserLogo with
	 * an empty logo picks a new random picture.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

	public void setExpertStatus(int expert_status) {
		// Values other than -1, 0 and 1 are ignored and the stored value stays, so a call with 2
		// writes nothing.
		if (expert_status != 0 && expert_status != 1 && expert_status != -1) {
			return;
		}
		editor.putInt("expert_status", expert_status);
		editor.commit();
	}

	public void setAliPayRealName(String AliPayRealName) {
		editor.putString("AliPayRealName", AliPayRealName);
		editor.commit();
	}

	public void setUploadContact(int uploadContact) {
		editor.putInt("upload_contact", uploadContact);
		editor.commit();
	}

	public void setOpenId(String open_id) {
		editor.putString("open_id", open_id);
		editor.commit();
	}

	public void setVipStatus(int vip_status) {
		// Same filter as setExpertStatus: anything but -1, 0 or 1 returns without writing, and
		// getVipStatus keeps reporting the old value or 0.
		if (vip_status != 0 && vip_status != 1 && vip_status != -1) {
			return;
		}
		editor.putInt("vip_status", vip_status);
		editor.commit();
	}

	/**
	 * 是否关注微信公众号
	 */
	public void setWxMpSubscribe(int wxMpSubscribe) {
		editor.putInt("wxMpSubscribe", wxMpSubscribe);
		editor.commit();
	}

	public String getInviteCode() {
		return prefs.getString("InviteCode", "");
	}

	public void setUserIsNormal(int user_is_normal) {
		editor.putInt("user_is_normal", user_is_normal);
		editor.commit();
	}

	public String getOpenId() {
		return prefs.getString("open_id", "");
	}

	public String getUserAddress() {
		return prefs.getString("user_address", "");
	}

	/**
	 * 设置用户账号类型
	 */
	public void setAccountsType(int accountsType) {
		editor.putInt("accounts_type", accountsType);
		editor.commit();
	}

	public void setAliPayIdCard(String AliPayIdCard) {
		editor.putString("AliPayIdCard", AliPayIdCard);
		editor.commit();
	}

	public void setInviteCode(String inviteCode) {
		editor.putString("InviteCode", inviteCode);
		editor.commit();
	}

	/**
	 * Each bean's desc, icon, name and type become one JSON object in an array, so two medals give
	 * a string like [{...},{...}]. The string is committed only when it differs from the stored
	 * one. A null or empty list blanks the stored value unless it is already empty. Any exception
	 * is swallowed, leaving the previous value.
	 */
	public void setMedalInfo(ArrayList<MedalBean> medalList) {
		try {
			String medalValue = prefs.getString("medalInfo", "");
			if (medalList != null && medalList.size() > 0) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < medalList.size(); i++) {
					MedalBean bean = medalList.get(i);
					JSONObject obj = new JSONObject();
					obj.put("desc", bean.desc);
					obj.put("icon", bean.icon);
					obj.put("name", bean.name);
					obj.put("type", bean.type);
					array.put(obj);
				}
				if (!StringUtils.isEqual(medalValue, array.toString())) {
					editor.putString("medalInfo", array.toString());
					editor.commit();
				}
			} else {
				if (!StringUtils.isEmpty(medalValue)) {
					editor.putString("medalInfo", "");
					editor.commit();
				}
			}
		} catch (Exception e) {

		}

	}

	public String getUserBirth() {
		return prefs.getString("user_birth", "");
	}

	public void setForbidenNick(boolean isForbidenNick) {
		editor.putBoolean("isForbidenNick", isForbidenNick);
		editor.commit();
	}

	public void setVipExpireDate(long vip_expire_date) {
		// Zero is ignored, so this setter can never reset the expire date to its unset default of
		// 0.
		if (vip_expire_date == 0) {
			return;
		}
		editor.putLong("vip_expire_date", vip_expire_date);
		editor.commit();
	}

	/**
	 * 设置支付宝账号
	 */
	public void setAliPayAccount(String AliPayAccount) {
		editor.putString("AliPayAccount", AliPayAccount);
		editor.commit();
	}
}
