package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.LoginResult;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * One sign-in request: posts the common account parameters and the task's own to its URL and
 * reads {"status","desc","data":{"uid","acctk","bind_status"}}. On status 1000 the session is
 * kept: user id and token, the account name (for a provider "100" + type, which getLoginStatus
 * never logs in again with), the password when there is one, and the login type.
 */
public abstract class LoginTask {
   final Context context;

   LoginTask(Context context) {
      this.context = context;
   }

   abstract String url();

   abstract void putParams(Hashtable<String, String> params);

   /** "0" for the app's own account, "1" to "7" for the providers and one-key login. */
   String loginType() {
      return "0";
   }

   abstract String account();

   String password() {
      return "";
   }

   /** Blocks on the request; an empty status means there was no answer. */
   public LoginResult login() {
      LoginResult result = new LoginResult();
      result.type = loginType();
      try {
         SyncPrefs syncPrefs = SyncPrefs.getInstance(context);
         Hashtable<String, String> params = new Hashtable<>();
         params.put("app_key", "YOUR_APP_KEY");
         params.put("up", "ANDROID");
         params.put("device", syncPrefs.getDeviceId());
         putParams(params);
         HttpManager.addCommonParams(context, params);
         String json = HttpManager.getInstance().post(url(), params);
         if (TextUtils.isEmpty(json)) {
            return result;
         }
         JSONObject object = new JSONObject(json);
         result.status = object.optString("status");
         result.code = result.status;
         result.desc = object.optString("desc");
         result.message = result.desc;
         JSONObject data = object.optJSONObject("data");
         if (data != null) {
            result.bindStatus = data.optString("bind_status");
         }
         if ("1000".equals(result.status) && data != null) {
            String uid = data.optString("uid");
            String token = data.optString("acctk");
            syncPrefs.setUserId(uid);
            syncPrefs.setAccessToken(token);
            syncPrefs.setSessionKey(account());
            syncPrefs.setSaveKey(password());
            syncPrefs.setServerKey(loginType());
            AccountPrefs accountPrefs = AccountPrefs.getInstance(context);
            accountPrefs.setUserUid(uid);
            accountPrefs.setUserAcctk(token);
            accountPrefs.setUserName(account());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }
}
