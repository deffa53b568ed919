/*
 * Gives LoginTask.login() the code-login URL and sends the phone as usr with its code. The phone
 * becomes the stored account name, while the inherited password() saves an empty key and
 * loginType() stays "0".
 */
package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

import java.util.Hashtable;

/** Login (or first registration) with a phone number and the code sent to it. */
public class PhoneLoginTask extends LoginTask {
   final String phone;
   final String code;
   public PhoneLoginTask(String phone, String code, Context context) {
      super(context);
      this.phone = phone;
      this.code = code;
   }

   @Override
   String url() {
      return AppConfig.verifyCodeLoginUrl;
   }

   @Override
   void putParams(Hashtable<String, String> params) {
      params.put("usr", phone);
      params.put("code", code);
   }

   @Override
   String account() {
      return phone;
   }
}
