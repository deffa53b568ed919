/*
 * Puts three stores behind one process-wide instance. Most profile getters and setters pass
 * straight through to AccountPrefs, and the saved password is read from SyncPrefs. The remaining
 * keys (real name and the third-party ids, names and avatars) are read and written directly in a
 * private SharedPreferences file through put. Only getRealName reads one of those direct keys
 * back; the others are write-only in this class.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's profile as the screens read it, over the AccountPrefs store; the values
 * AccountPrefs has no field for are kept in the same preferences file, so its clear() on logout
 * removes them too.
 */
public class AccountManager {
    private static AccountManager instance;
    private final AccountPrefs account;
    private final SyncPrefs syncPrefs;
    private final SharedPreferences prefs;

    private AccountManager(Context context) {
        account = AccountPrefs.getInstance(context);
        syncPrefs = SyncPrefs.getInstance(context);
        // Within one process, asking for the same file name returns the same SharedPreferences
        // object, so edits made here and by any other reader of this name share one in-memory
        // cache.
        prefs = context.getSharedPreferences("jallalorAccountInfo", Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the instance lives as long as the process.
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    private void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        // A read on the next line already sees the new value. Passing a null value removes the key
        // instead of storing it.
        prefs.edit().putString(key, value).apply();
    }

    public String getUid() { return account.getUserUid(); }
    public void setUid(String uid) { account.setUserUid(uid); }
    public String getToken() { return account.getUserAcctk(); }
    public void setToken(String token) { account.setUserAcctk(token); }
    public String getUserName() { return account.getUserName(); }
    public void setUserName(String userName) { account.setUserName(userName); }
    /** The password saved at the last login with account and password. */
    public String getPassword() { return syncPrefs.getSaveKey(); }
    public String getNickName() { return account.getUserNick(); }
    public void setNickName(String nick) { account.setUserNick(nick); }
    public String getAvatar() { return account.getUserLogo(); }
    public void setAvatar(String avatar) { account.setUserLogo(avatar); }
    /** One of the built-in avatars drawn for a user without a picture, or -1. */
    public int getAvatarResId() { return account.getLogoResId(); }
    public int getSex() { return account.getUserSex(); }
    public void setSex(int sex) { account.setUserSex(sex); }
    public String getBirthday() { return account.getUserBirth(); }
    public void setBirthday(String birthday) { account.setUserBirth(birthday); }
    /** 1 solar, 0 lunar: the calendar the birthday is kept in. */
    public int getCalendarType() { return account.getUserIsNormal(); }
    public void setCalendarType(int type) { account.setUserIsNormal(type); }
    public String getEmail() { return account.getUserEmail(); }
    public void setEmail(String email) { account.setUserEmail(email); }
    public void setEmailVerified(int verified) { account.setUserEmailVerified(verified); }
    public String getPhone() { return account.getUserPhone(); }
    public void setPhone(String phone) { account.setUserPhone(phone); }
    /** 1 when the phone number is bound and verified. */
    public int getPhoneBindState() { return account.getMobilePhoneVerified(); }
    /**
     * This returns the same field as getPhoneBindState, and setBindPhoneStatus writes the value
     * that both read.
     */
    public int getMobilePhoneVerified() { return account.getMobilePhoneVerified(); }
    public void setBindPhoneStatus(int state) { account.setMobilePhoneVerified(state); }
    public String getAddress() { return account.getUserAddress(); }
    /**
     * getAddress and getLocation read different AccountPrefs fields, and only the location one has
     * a setter here.
     */
    public String getLocation() { return account.getUserAddressNew(); }
    public void setLocation(String location) { account.setUserAddressNew(location); }
    /**
     * This is read-only here and has no matching setter.
     */
    public int getPasswordState() { return account.getPwdExists(); }
    /**
     * Returns "" when the key was never written, or was removed by a null write.
     */
    public String getRealName() { return prefs.getString("real_name", ""); }
    public void setRealName(String realName) { put("real_name", realName); }
    public String getBirthTime() { return account.getBirthTime(); }
    public void setBirthTime(String birthTime) { account.setBirthTime(birthTime); }
    public String getBirthAddress() { return account.getBirthAddress(); }
    public void setBirthAddress(String birthAddress) { account.setBirthAddress(birthAddress); }
    public String getSignature() { return account.getUserSignature(); }
    public void setSignature(String signature) { account.setUserSignature(signature); }
    public void setVipStatus(int status) { account.setVipStatus(status); }
    public void setInviteCode(String code) { account.setInviteCode(code); }
    public boolean isWeixinBound() { return account.isWxBind(); }
    public void setWeixinBound(boolean bound) { account.setWxBind(bound); }
    public String getWeixinNickName() { return account.getWxName(); }
    public void setWeixinNickName(String name) { account.setWxName(name); }
    /**
     * These third-party values are stored but never read back by this class.
     */
    public void setWeixinUnionId(String unionId) { put("wx_union_id", unionId); }
    public void setWeixinAvatar(String avatar) { put("wx_avatar", avatar); }
    public void setAlipayUserId(String id) { put("alipay_user_id", id); }
    public void setAlipayNickName(String name) { put("alipay_nick", name); }
    public void setAlipayAvatar(String avatar) { put("alipay_avatar", avatar); }
    public void setWeiliOpenId(String openId) { put("weili_open_id", openId); }
}
