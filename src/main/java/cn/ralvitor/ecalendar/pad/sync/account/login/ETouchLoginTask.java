/*
 * Supplies LoginTask.login() with the password-login URL and the usr and pwd parameters, and
 * returns the same account and password so that a successful login stores them; EmailLoginTask
 * reuses these parameters.
 */
package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

import java.util.Hashtable;

/** Login with the app's own account and password. */
public class ETouchLoginTask extends LoginTask {
   final String account;
   final String password;
   public ETouchLoginTask(String account, String password, Context context) {
      super(context);
      this.account = account;
      this.password = password;
   }

   @Override
   String url() {
      return AppConfig.loginUrl;
   }

   @Override
   void putParams(Hashtable<String, String> params) {
      params.put("usr", account);
      params.put("pwd", password);
   }

   @Override
   String account() {
      return account;
   }

   /**
    * Stored as the save key once the status is 1000.
    */
   @Override
   String password() {
      return password;
   }
}
