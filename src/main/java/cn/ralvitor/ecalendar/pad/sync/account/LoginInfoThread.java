/*
 * Fetches the signed-in user's profile with a GET on its own thread. When the JSON status is
 * "1000", it copies the parsed fields into AccountPrefs, notifies the callback and posts refresh
 * events. AccountManager.loginWithToken starts it with the request params and the token. The
 * callback may be null, and then outcomes are simply not reported. An empty response or any other
 * status writes nothing to AccountPrefs and goes to onError instead.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.bus.event.UserInfoChangedEvent;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.mine.holder.BooleanHolder;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

final class LoginInfoThread extends Thread {
   final AccountManager.LoginCallback callback;
   final Context context;
   final Hashtable params;
   final String token;


   LoginInfoThread(Hashtable params, String token, Context context, AccountManager.LoginCallback callback) {
      this.params = params;
      this.token = token;
      this.context = context;
      this.callback = callback;
   }

   @Override
   public void run() {
      super.run();
      // The request blocks this thread; a null or empty response takes the onError("") branch
      // below.
      String response = HttpManager.getInstance().get(AppConfig.USER_INFO_URL, this.params);
      try {
         if(!TextUtils.isEmpty(response)) {
            String status = (new JSONObject(response)).optString("status");
            // Only the exact status "1000" counts as success. Any other value, including an empty
            // one, is passed to onError as the message.
            if(!TextUtils.isEmpty(status) && "1000".equals(status)) {
               UserInfoBean userInfo = new UserInfoBean();
               // The token passed in goes to parseUserInfo, and userInfo.token is what is then stored
               // as acctk.
               userInfo.parseUserInfo(response, this.token);
               AccountPrefs prefs = AccountPrefs.getInstance(this.context);
               prefs.setUserAcctk(userInfo.token);
               prefs.setUserSignature(userInfo.personalSign);
               prefs.setUserUid(userInfo.uid);
               prefs.setUserPhone(userInfo.mobilePhone);
               prefs.setUserSex(userInfo.sex);
               prefs.setUserEmail(userInfo.email);
               prefs.setUserNick(userInfo.nickName);
               prefs.setUserLogo(userInfo.avatar);
               prefs.setUserBirth(userInfo.birth);
               prefs.setUserAddress(userInfo.addr);
               prefs.setUserAddressNew(userInfo.address);
               prefs.setUserEmailVerified(userInfo.emailVerified);
               prefs.setMobilePhoneVerified(userInfo.mobilePhoneVerified);
               prefs.setUserIsNormal(userInfo.isNormal);
               prefs.setAccountsType(userInfo.accountsType);
               prefs.setMedalInfo(userInfo.medalList);
               prefs.setForbidenNick(userInfo.isForbidenNick);
               prefs.setUserName(userInfo.realName);
               prefs.setBirthTime(userInfo.birthTime);
               prefs.setBirthAddress(userInfo.birthAddress);
               prefs.setExpertStatus(userInfo.expertStatus);
               prefs.setUploadContact(userInfo.uploadContact);
               prefs.setWxMpSubscribe(userInfo.wxMpSubscribe);
               prefs.setVipStatus(userInfo.vipStatus);
               prefs.setVipExpireDate(userInfo.vipExpireDate);
               // Reset the bound accounts before applying the ones from the response
               prefs.setWxBind(false);
               prefs.setWxName("");
               prefs.setWxRealName("");
               prefs.setWxIdCard("");
               prefs.setAliPayAccount("");
               prefs.setAliPayRealName("");
               prefs.setAliPayIdCard("");
               prefs.setWxGxhOauthId("");
               // Entries are applied in list order, so when two entries share a type the later one
               // wins. Unknown types are skipped, and a null or empty list keeps the cleared
               // values.
               if(userInfo.accounts != null && userInfo.accounts.size() > 0) {
                  for(int i = 0; i < userInfo.accounts.size(); i++) {
                     UserInfoBean.AccountBean account = userInfo.accounts.get(i);
                     if(TextUtils.equals(account.accountType, "ALIPAY")) {
                        prefs.setAliPayAccount(account.accountName);
                        prefs.setAliPayRealName(account.realName);
                        prefs.setAliPayIdCard(account.idCard);
                     } else if(TextUtils.equals(account.accountType, "WEIXIN")) {
                        prefs.setWxBind(true);
                        prefs.setWxName(account.nickName);
                        prefs.setWxRealName(account.realName);
                        prefs.setWxIdCard(account.idCard);
                     } else if(TextUtils.equals(account.accountType, "WEILI_OPENID")) {
                        prefs.setWxGxhOauthId(account.accountName);
                     }
                  }
               }

               prefs.setInviteCode(userInfo.inviteCode);
               prefs.setOpenId(userInfo.openId);
               // The open id is also stored as SyncPrefs extra info, the same field logout blanks.
               SyncPrefs.getInstance(this.context).setExtraInfo(userInfo.openId);
               // onSuccess runs on this worker thread, before the events are posted and before the
               // card cache is refreshed.
               if(this.callback != null) {
                  this.callback.onSuccess();
               }

               de.greenrobot.event.EventBus.getDefault().post(new UserInfoChangedEvent());
               CalendarCardCache.getInstance().refreshLocalCache();
               // The BooleanHolder is posted after refreshLocalCache returns and carries
               // isMemberActiveNoCache's result.
               de.greenrobot.event.EventBus.getDefault().post(new BooleanHolder(CalendarCardCache.getInstance().isMemberActiveNoCache()));
            } else if(this.callback != null) {
               this.callback.onError(status);
            }
         } else if(this.callback != null) {
            this.callback.onError("");
         }
      } catch (JSONException e) {
         // A parse failure reports the exception message; the null check keeps a missing callback
         // from throwing here.
         if(this.callback != null) {
            this.callback.onError(e.getMessage().toString());
         }
         e.printStackTrace();
      }
   }
}
