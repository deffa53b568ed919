package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

import java.util.Hashtable;

/** Registration of an account with its password, confirmed by the code sent to it; the new account is signed in. */
public class EmailLoginTask extends ETouchLoginTask {
   final String code;
   public EmailLoginTask(String account, String password, String code, Context context) {
      super(account, password, context);
      this.code = code;
   }

   @Override
   String url() {
      return AppConfig.verifyCodeRegisterUrl;
   }

   @Override
   void putParams(Hashtable<String, String> params) {
      super.putParams(params);
      params.put("code", code);
   }
}
