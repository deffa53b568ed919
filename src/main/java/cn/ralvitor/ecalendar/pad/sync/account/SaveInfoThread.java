/*
 * Posts a profile update to the user-info URL on its own thread and turns the reply's status into
 * exactly one callback call. AccountManager.uploadUserInfo starts it.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.padcalendar.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

final class SaveInfoThread extends Thread {
   final AccountManager.LoginCallback callback;
   final Context context;
   final Hashtable params;

   SaveInfoThread(Hashtable params, AccountManager.LoginCallback callback, Context context) {
      this.params = params;
      this.callback = callback;
      this.context = context;
   }

   @Override
   public void run() {
      super.run();
      String response = HttpManager.getInstance().post(AppConfig.USER_INFO_URL, this.params);
      try {
         JSONObject json = new JSONObject(response);
         String status = json.optString("status");
         if(!TextUtils.isEmpty(status)) {
            // "1000" succeeds. "1005" and "1004" map to string resources, and "1202", "1203" and
            // "1002" pass the server's desc text through. Any other or missing status gives
            // onError("").
            if("1000".equals(status)) {
               this.callback.onSuccess();
            } else if("1005".equals(status)) {
               this.callback.onError(this.context.getString(R.string.email_repeat));
            } else if("1004".equals(status)) {
               this.callback.onError(this.context.getString(R.string.relogin_notice));
            } else if("1202".equals(status) || "1203".equals(status) || "1002".equals(status)) {
               this.callback.onError(json.optString("desc"));
            } else {
               this.callback.onError("");
            }
         } else {
            this.callback.onError("");
         }
      } catch (JSONException e) {
         // The callback is called on this path too, so a null callback would throw here as on
         // every other path.
         e.printStackTrace();
         this.callback.onError(e.getMessage().toString());
      }
   }
}
