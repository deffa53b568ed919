package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

import java.util.Hashtable;

/** Registration of an account with its password, confirmed by the code sent to it; the new account is signed in. */
public class EmailLoginTask extends LoginTask {
   final String account;
   final String password;
   final String code;
   public EmailLoginTask(String account, String password, String code, Context context) {
      super(context);
      this.account = account;
      this.password = password;
      this.code = code;
   }

   @Override
   String url() {
      return AppConfig.verifyCodeRegisterUrl;
   }

   @Override
   void putParams(Hashtable<String, String> params) {
      params.put("usr", account);
      params.put("pwd", password);
      params.put("code", code);
   }

   @Override
   String loginType() {
      return "0";
   }

   @Override
   String account() {
      return account;
   }

   @Override
   String password() {
      return password;
   }
}
