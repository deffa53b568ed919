/*
 * A user counts as signed in exactly when SyncPrefs holds a non-empty user id.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

public class AccountUtil {
   public static boolean isLoggedIn(Context context) {
      return !TextUtils.isEmpty(SyncPrefs.getInstance(context).getUserId());
   }
}
