package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;

/**
 * Whether a sync account is signed in, that is whether a user id is stored.
 */
public class AccountHelper {
   public static boolean isLoggedIn(Context context) {
      return AccountUtil.isLoggedIn(context);
   }

   public static boolean isLogin(Context context) {
      return isLoggedIn(context);
   }
}
