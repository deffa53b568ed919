/*
 * Gives LoginTask.login() the bind URL with the provider type, account and token. Unlike
 * OAuthLoginTask, it sends no nickname or avatar.
 */
package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

import java.util.Hashtable;

/** Login with a provider's account and token that also binds the provider to the app account. */
public class ThirdPartyLoginTask extends LoginTask {
   final int type;
   final String account;
   final String token;
   public ThirdPartyLoginTask(int type, String account, String token, Context context) {
      super(context);
      this.type = type;
      this.account = account;
      this.token = token;
   }

   @Override
   String url() {
      return AppConfig.oauthLoginBindUrl;
   }

   @Override
   void putParams(Hashtable<String, String> params) {
      params.put("type", String.valueOf(type));
      // The provider account is sent under the open_id key.
      params.put("open_id", account);
      params.put("token", token);
   }

   @Override
   String loginType() {
      return String.valueOf(type);
   }

   @Override
   String account() {
      // The stored name is "100" plus the type, so type 6 gives "1006", never the account itself.
      return "100" + type;
   }
}
