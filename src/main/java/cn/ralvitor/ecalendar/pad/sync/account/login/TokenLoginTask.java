/*
 * Sends only the carrier token to the one-key login URL through LoginTask.login(). On success it
 * stores login type "7" with an empty account name and password, since the user typed no
 * credentials.
 */
package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

import java.util.Hashtable;

/** One-key login with the token of the carrier's login SDK. */
public class TokenLoginTask extends LoginTask {
   final String token;
   public TokenLoginTask(Context context, String token) {
      super(context);
      this.token = token;
   }

   @Override
   String url() {
      return AppConfig.ctLoginUrl;
   }

   @Override
   void putParams(Hashtable<String, String> params) {
      params.put("token", token);
   }

   @Override
   String loginType() {
      return "7";
   }

   @Override
   String account() {
      return "";
   }
}
