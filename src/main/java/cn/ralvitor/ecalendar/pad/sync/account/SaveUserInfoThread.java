/*
 * Fetches the user profile with a GET to the user-info endpoint on its own thread and, on status
 * 1000, copies every parsed field into AccountManager. It then tells the callback and posts
 * profile and user-data events. Other outcomes reach the callback as failures.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.bus.event.ProfileUpdatedEvent;
import cn.ralvitor.ecalendar.pad.common.constant.ApiConstants;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.module.home.component.event.UserDataChangedEvent;
import cn.ralvitor.ecalendar.pad.module.user.UserCenterManager;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class SaveUserInfoThread extends Thread {

    final Hashtable params;
    final String account;
    final Context context;
    final AccountLogin.Callback callback;

    SaveUserInfoThread(Hashtable params, String account, Context context, AccountLogin.Callback callback) {
        this.params = params;
        this.account = account;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        String json = HttpManager.getInstance().get(ApiConstants.USER_INFO_URL, params);

        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.optString("status");
                // On any status other than 1000, including an empty one, the raw status string
                // goes to onFailure.
                if (!TextUtils.isEmpty(status) && "1000".equals(status)) {
                    final UserInfoBean userInfo = new UserInfoBean();
                    // The account passed in is handed to the parser together with the response.
                    userInfo.parse(json, account);
                    final AccountManager accountManager = AccountManager.getInstance(context);
                    accountManager.setUid(userInfo.uid);
                    accountManager.setToken(userInfo.token);
                    accountManager.setUserName(userInfo.userName);
                    accountManager.setNickName(userInfo.nickName);
                    accountManager.setAvatar(userInfo.avatar);
                    accountManager.setSex(userInfo.sex);
                    accountManager.setBirthday(userInfo.birthday);
                    accountManager.setPhone(userInfo.phone);
                    accountManager.setEmail(userInfo.email);
                    accountManager.setCity(userInfo.city);
                    accountManager.setSignature(userInfo.signature);
                    accountManager.setRegisterTime(userInfo.registerTime);
                    accountManager.setLevel(userInfo.level);
                    accountManager.setPoints(userInfo.points);
                    accountManager.setVipStatus(userInfo.vipStatus);
                    accountManager.setVipExpireTime(userInfo.vipExpireTime);
                    accountManager.setHasPassword(userInfo.hasPassword);
                    accountManager.setProvince(userInfo.province);
                    accountManager.setLunarBirthday(userInfo.lunarBirthday);
                    accountManager.setJob(userInfo.job);
                    accountManager.setPhoneBound(userInfo.phoneBound);
                    accountManager.setConstellation(userInfo.constellation);
                    accountManager.setBloodType(userInfo.bloodType);
                    accountManager.setRealName(userInfo.realName);
                    accountManager.setEmailVerified(userInfo.emailVerified);
                    // Bound-platform fields are cleared first, so a platform missing from
                    // bindAccounts does not keep values from an earlier login.
                    accountManager.setWeixinBound(false);
                    accountManager.setWeixinUnionId("");
                    accountManager.setWeixinNickName("");
                    accountManager.setWeixinAvatar("");
                    accountManager.setAlipayUserId("");
                    accountManager.setAlipayNickName("");
                    accountManager.setAlipayAvatar("");
                    accountManager.setWeiliOpenId("");
                    if (null != userInfo.bindAccounts && userInfo.bindAccounts.size() > 0) {
                        // Entries are applied in list order, so with duplicate platforms the last
                        // entry wins. Platforms other than these three are ignored.
                        for (int i = 0; i < userInfo.bindAccounts.size(); i++) {
                            UserInfoBean.AccountItem item = userInfo.bindAccounts.get(i);
                            if (TextUtils.equals(item.platform, "ALIPAY")) {
                                accountManager.setAlipayUserId(item.openId);
                                accountManager.setAlipayNickName(item.nickName);
                                accountManager.setAlipayAvatar(item.avatar);
                            } else if (TextUtils.equals(item.platform, "WEIXIN")) {
                                accountManager.setWeixinBound(true);
                                accountManager.setWeixinUnionId(item.unionId);
                                accountManager.setWeixinNickName(item.nickName);
                                accountManager.setWeixinAvatar(item.avatar);
                            } else if (TextUtils.equals(item.platform, "WEILI_OPENID")) {
                                accountManager.setWeiliOpenId(item.openId);
                            }
                        }
                    }
                    accountManager.setInviteCode(userInfo.inviteCode);
                    accountManager.setUserKey(userInfo.userKey);
                    // The user key is stored in both AccountManager and SyncManager.
                    SyncManager.getInstance(context).setUserKey(userInfo.userKey);
                    // The callback runs on this background thread, before the events below are
                    // posted.
                    if (null != callback) callback.onSuccess();
                    de.greenrobot.event.EventBus.getDefault().post(new ProfileUpdatedEvent());
                    // Reload comes before the post so that the event carries the refreshed user
                    // data.
                    UserCenterManager.getInstance().reload();
                    de.greenrobot.event.EventBus.getDefault().post(new UserDataChangedEvent(UserCenterManager.getInstance().getUserData()));
                } else {
                    if (null != callback) {
                        callback.onFailure(status);
                    }
                }
            } else {
                // An empty response fails with an empty string rather than a parse error.
                if (null != callback) {
                    callback.onFailure("");
                }
            }
        } catch (JSONException e) {
            // The callback is optional, so every path checks it for null.
            if (null != callback) {
                callback.onFailure(e.getMessage().toString());
            }
            e.printStackTrace();
        }
    }
}
