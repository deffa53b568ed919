package cn.ralvitor.ecalendar.pad.sync.account;

import android.app.Activity;
import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.LoginResult;

/**
 * The login steps the screens and the sync service start: login with the stored account, the
 * profile fetch, what follows a successful login, the request to log in again, and logout.
 */
public class AccountLogin {

   /** Both methods run on the worker thread of the request. */
   public interface Callback {
      void onSuccess();

      void onFailure(String message);
   }

   /**
    * Logs in on a worker thread; on status 1000 the login steps of AccountManager follow before
    * onSuccess, otherwise onError gets the status (empty when there was no answer).
    */
   public static void login(final String account, final String password, final AccountManager.LoginCallback callback, final Context context) {
      new Thread(() -> {
         LoginResult result = AccountManager.requestLogin(account, password, context);
         String status = result == null || result.status == null ? "" : result.status.trim();
         if ("1000".equals(status)) {
            AccountManager.onLoginSuccess(context);
            if (callback != null) callback.onSuccess();
         } else if (callback != null) {
            callback.onError(status);
         }
      }).start();
   }

   /** Blocks on the request; on status 1000 the session is kept (see the login tasks). */
   public static LoginResult loginWithPassword(String account, String password, Context context) {
      return AccountManager.requestLogin(account, password, context);
   }

   /** Login, or first registration, with a phone number and the code sent to it. */
   public static LoginResult loginWithCode(String phone, String code, Context context) {
      return AccountManager.requestRegister(phone, code, context);
   }

   /** Fetches the profile of uid into AccountPrefs on a worker thread; the callback may be null. */
   public static void fetchUserInfo(String uid, String token, AccountManager.LoginCallback callback, Context context) {
      AccountManager.loginWithToken(uid, token, callback, context);
   }

   public static void handleLoginSuccess(Activity activity, String prefix, String suffix) {
      AccountManager.onActivityLoginSuccess(activity, prefix, suffix);
   }

   public static void onLoginFinished(Activity activity, String prefix, String suffix) {
      AccountManager.onActivityLoginSuccess(activity, prefix, suffix);
   }

   /** The session was refused: asks the user to log in again with the account last used. */
   public static void reLogin(Context context) {
      AccountManager.showNoLoginDialog(context);
   }

   public static void relogin(Activity activity) {
      reLogin(activity);
   }

   /** Blocks on the logout request, so it belongs off the main thread. */
   public static void logout(Context context) {
      AccountManager.logout(context);
   }
}
