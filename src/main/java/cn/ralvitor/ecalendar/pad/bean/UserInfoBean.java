/*
 * Holds the signed-in user's profile, fills itself from a server response in parseUserInfo and
 * builds a partial update body in toUpdateJson. The boolean fields ending in Set mark which
 * profile fields are to be sent, and clearChangeFlags resets them. A caller therefore sets values
 * and flags, builds the JSON, then clears. Linked accounts and medals are rebuilt into lists on
 * each parse.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean {
    public String name = "";
    public String uid = "";
    public String token = "";
    /**
     * sex starts at -1, but parseUserInfo stores 0 when the response lacks it, since optInt
     * defaults to 0. The same holds for emailVerified and mobilePhoneVerified.
     */
    public int sex = -1;
    public String birth = "";
    public String avatar = "";
    public String nickName = "";
    public String personalSign = "";
    public String email = "";
    public String mobilePhone = "";
    public String addr = "";
    public String address = "";
    public String openId = "";
    public int accountsType = 1;
    public int isNormal = 1;
    public int emailVerified = -1;
    public int mobilePhoneVerified = -1;
    public int pwdExists = 1;
    public Bitmap avatarBitmap = null;

    public boolean sexSet = false;
    public boolean birthSet = false;
    public boolean avatarSet = false;
    public boolean nickNameSet = false;
    public boolean personalSignSet = false;
    public boolean emailSet = false;
    public boolean mobilePhoneSet = false;
    public boolean addressSet = false;
    public boolean realNameSet = false;
    /**
     * Read from the response rather than being a change flag, so clearChangeFlags leaves it alone.
     */
    public boolean isForbidenNick = false;
    public String realName = "";
    public String birthTime = "";
    public String birthAddress = "";

    public ArrayList<AccountBean> accounts = new ArrayList<>();
    public int expertStatus=0;
    public int vipStatus=0;
    public long vipExpireDate=0;
    public String inviteCode = "";
    public int uploadContact = 0;
    public int wxMpSubscribe;//微信公众号关注状态
    /**
     * The raw JSON object from open_accounts; null when the response has none.
     */
    public JSONObject openAccounts;
    public ArrayList<MedalBean> medalList = new ArrayList<>();


    public UserInfoBean() {
    }

    /**
     * Resets all nine change flags. Until this runs, every later toUpdateJson call keeps including
     * the same fields.
     */
    public void clearChangeFlags() {
        sexSet = false;
        birthSet = false;
        avatarSet = false;
        nickNameSet = false;
        emailSet = false;
        mobilePhoneSet = false;
        addressSet = false;
        realNameSet = false;
        personalSignSet = false;
    }

    /**
     * Flags are read from this bean but most values from b, so b may be a separate edited copy.
     * real_name, personal_sign and the vip and expert fields come from this instead. Phone and
     * email are skipped when empty even if flagged, and the three vip and expert keys are always
     * sent. Example: with only sexSet true and b.sex 1, the body holds sex, vip_status,
     * expert_status and vip_expire_date.
     */
    public String toUpdateJson(UserInfoBean b) {
        JSONObject o = new JSONObject();
        try {
            if (nickNameSet) {
                o.put("nk_name", b.nickName);
            }
            if (mobilePhoneSet && !TextUtils.isEmpty(b.mobilePhone)) {
                o.put("mobile_phone", b.mobilePhone);
            }
            if (emailSet && !TextUtils.isEmpty(b.email)) {
                o.put("email", b.email);
            }
            if (sexSet) {
                o.put("sex", b.sex);
            }
            if (avatarSet) {
                o.put("avatar", b.avatar);
            }
            // The birth flag sends birth, is_normal and birth_time together, so the three are
            // always updated as a set.
            if (birthSet) {
                o.put("birth", b.birth);
                o.put("is_normal", b.isNormal);
                o.put("birth_time", b.birthTime);
            }
            if (addressSet) {
                o.put("address", b.address);
                o.put("birth_address", b.birthAddress);
            }
            if (realNameSet){
                o.put("real_name",realName);
            }
            o.put("vip_status",vipStatus);
            o.put("expert_status",expertStatus);
            o.put("vip_expire_date",vipExpireDate);
            if (personalSignSet){
                o.put("personal_sign", personalSign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * Updates this bean in place and returns it. token is stored and accounts emptied even when
     * data is missing, while medalList is cleared only once data is present. data is read with
     * optString, so it may arrive as an embedded object or as a JSON string. A JSONException stops
     * parsing and leaves the fields assigned so far.
     */
    public UserInfoBean parseUserInfo(String jsonStr, String token) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.token = token;
            accounts.clear();
            String jsonStrData = json.optString("data");
            if (!TextUtils.isEmpty(jsonStrData)) {
                json = new JSONObject(jsonStrData);
                this.uid = json.optString("uid");
                this.mobilePhone = json.optString("mobile_phone");
                this.sex = json.optInt("sex");
                this.email = json.optString("email");
                this.nickName = json.optString("nk_name");
                this.personalSign = json.optString("personal_sign");
                this.openAccounts = json.optJSONObject("open_accounts");
                this.emailVerified = json.optInt("email_verified");
                this.mobilePhoneVerified = json.optInt("mobile_phone_verified");
                this.avatar = json.optString("avatar");
                this.birth = json.optString("birth");
                this.addr = json.optString("addr");
                this.address = json.optString("address");
                this.isNormal = json.optInt("is_normal");
                this.openId = json.optString("openId");
                // pwdExists falls back to 1 when absent, unlike the other ints here, which fall
                // back to 0.
                this.pwdExists = json.optInt("pwdExists",1);
                this.accountsType = json.optInt("accounts_type");
                this.isForbidenNick = json.optBoolean("isForbidenNick", false);
                this.birthTime = json.optString("birth_time");
                this.realName = json.optString("real_name");
                this.birthAddress = json.optString("birth_address");
                this.expertStatus = json.optInt("expert_status");
                this.vipStatus = json.optInt("vip_status");
                this.vipExpireDate = json.optLong("vip_expire_date");
                this.inviteCode = json.optString("invite_code");
                this.uploadContact = json.optInt("upload_contact");
                this.wxMpSubscribe = json.optInt("wx_mp_subscribe");
                JSONArray array = json.optJSONArray("accounts");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        // AccountBean is an inner class, so each instance is created through this
                        // bean.
                        AccountBean bean = new AccountBean();
                        bean.accountName = object.optString("account_name");
                        bean.nickName = object.optString("nick_name");
                        bean.accountType = object.optString("account_type");
                        bean.realName = object.optString("real_name");
                        bean.idCard = object.optString("id_card");
                        accounts.add(bean);
                    }
                }
                medalList.clear();
                JSONArray array2 = json.optJSONArray("medal_list");
                if (array2 != null && array2.length() > 0) {
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject object = array2.optJSONObject(i);
                        // Entries in medal_list that are not JSON objects are skipped.
                        if (object == null) {
                            continue;
                        }
                        MedalBean bean = new MedalBean();
                        bean.desc = object.optString("desc");
                        bean.icon = object.optString("icon");
                        bean.name = object.optString("name");
                        bean.type = object.optInt("type");
                        medalList.add(bean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Non-static, so each instance holds a reference to the UserInfoBean that created it.
     */
    public class AccountBean {
        public String accountName = "";
        public String accountType = "";
        public String realName = "";
        public String nickName = "";
        public String idCard = "";
    }
}
