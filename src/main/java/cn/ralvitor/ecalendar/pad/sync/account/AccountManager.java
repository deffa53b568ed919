/*
 * Static entry points for the account lifecycle. Each request method builds a login task object
 * and returns that task's login() result on the caller's thread. logout, onLoginSuccess and
 * onActivityLoginSuccess reset local state around a change of account. After a login, the success
 * hooks clear pending sync records and start a sync. They also write the login file on a
 * LoginFileWriterThread and send a status request whose reply is discarded. The profile methods
 * run on their own threads (LoginInfoThread, SaveInfoThread) and report through LoginCallback.
 * SyncPrefs holds the shared login state, and a non-empty user id there is what AccountUtil treats
 * as signed in.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.LoginResult;
import cn.ralvitor.ecalendar.pad.bean.UserInfoBean;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ChannelSortEvent;
import cn.ralvitor.ecalendar.pad.bus.event.MessageReadEvent;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.mine.holder.BooleanHolder;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.know.KnowPrefs;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.search.SearchHistory;
import cn.ralvitor.ecalendar.pad.settings.ProfileSyncManager;
import cn.ralvitor.ecalendar.pad.settings.SettingsHost;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.sync.SyncDialogActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.login.ETouchLoginTask;
import cn.ralvitor.ecalendar.pad.sync.account.login.EmailLoginTask;
import cn.ralvitor.ecalendar.pad.sync.account.login.OAuthLoginTask;
import cn.ralvitor.ecalendar.pad.sync.account.login.PhoneLoginTask;
import cn.ralvitor.ecalendar.pad.sync.account.login.ThirdPartyLoginTask;
import cn.ralvitor.ecalendar.pad.sync.account.login.TokenLoginTask;
import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.tools.read.request.ReadApi;
import cn.ralvitor.padcalendar.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

public class AccountManager {
   /**
    * type selects the provider handled by ThirdPartyLoginTask; the result is whatever that task's
    * login() returns, or null if it returns null.
    */
   public static LoginResult requestBind(int type, String account, String token, Context context) {
      return (new ThirdPartyLoginTask(type, account, token, context)).login();
   }

   /**
    * Sends the account status query that follows every login. It carries the device id, the acctk
    * stored in AccountPrefs and the common params. NoOpLoginListener drops both the reply and any
    * error, so nothing here reacts to the outcome.
    */
   private static void requestUserInfo(Context context) {
      HashMap<String, String> params = new HashMap<>();
      params.put("up", "ANDROID");
      params.put("device", SyncPrefs.getInstance(context).getDeviceId());
      params.put("acctk", AccountPrefs.getInstance(context).getUserAcctk());
      HttpManager.addCommonParams(context, params);
      NetRequest.getJson("", context, AppConfig.ACCOUNT_STATUS_URL, params, BaseResponse.class, new NoOpLoginListener());
   }

   /**
    * Account and password login through ETouchLoginTask; getLoginStatus also calls this to
    * re-check the stored credentials.
    */
   public static LoginResult requestLogin(String account, String password, Context context) {
      return (new ETouchLoginTask(account, password, context)).login();
   }

   /**
    * Runs a PhoneLoginTask with the account and password and returns its result; the code-based
    * register path goes through requestVerify instead.
    */
   public static LoginResult requestRegister(String account, String password, Context context) {
      return (new PhoneLoginTask(account, password, context)).login();
   }

   /** Registers account and password with the code sent to the account, and signs in. */
   public static LoginResult register(String account, String password, String code, Context context) {
      return requestVerify(account, password, code, context);
   }

   /** Signs out and clears the account's local data (see logout). */
   public static void clearAccount(Activity activity) {
      logout(activity);
   }

   /**
    * Restores a session from a saved token via TokenLoginTask and returns its result.
    */
   public static LoginResult requestSession(String token, Context context) {
      return (new TokenLoginTask(context, token)).login();
   }

   /**
    * OAuth sign-in: the provider type, open id and access token identify the account, and nickName
    * and avatar are handed to OAuthLoginTask as given.
    */
   public static LoginResult requestThirdPartyLogin(int type, String openId, String accessToken, String nickName, String avatar, Context context) {
      return (new OAuthLoginTask(type, openId, accessToken, nickName, avatar, context)).login();
   }

   /**
    * Runs EmailLoginTask with the account, password and verification code; register delegates here
    * unchanged.
    */
   public static LoginResult requestVerify(String account, String password, String code, Context context) {
      return (new EmailLoginTask(account, password, code, context)).login();
   }

   /**
    * Starts a new thread and returns at once, so the file I/O stays off the caller's thread; any
    * write failure is swallowed inside that thread.
    */
   private static void saveLoginFile(Context context) {
      (new LoginFileWriterThread(context)).start();
   }

   /**
    * Opens SyncDialogActivity with a notice naming the stored login type and the current user's
    * display name. The type is parsed from the SyncPrefs server key.
    */
   public static void showNoLoginDialog(Context context) {
      SyncPrefs syncPrefs = SyncPrefs.getInstance(context);
      AccountPrefs accountPrefs = AccountPrefs.getInstance(context);
      String loginTypeText = syncPrefs.getServerKey();

      int loginType;
      try {
         // Example: server key "3" selects case 3. A null key or "abc" throws; the exception is
         // printed and the type falls back to 0, so the dialog still shows with the default label.
         loginType = Integer.valueOf(loginTypeText).intValue();
      } catch (Exception e) {
         e.printStackTrace();
         loginType = 0;
      }

      String userName;
      String notice;
      // Types 1 to 6 each read the name from their own auth store. Every branch fills the same
      // no_login_notice template with its own type label.
      switch(loginType) {
      case 1:
         userName = SinaAuth.getInstance(context).getUserName();
         notice = String.format(context.getString(R.string.no_login_notice), new Object[]{context.getString(R.string.login_type_1)});
         break;
      case 2:
         userName = QqAuth.getInstance(context).getUserName();
         notice = String.format(context.getString(R.string.no_login_notice), new Object[]{context.getString(R.string.login_type_2)});
         break;
      case 3:
         userName = RenrenAuth.getInstance(context).getUserName();
         notice = String.format(context.getString(R.string.no_login_notice), new Object[]{context.getString(R.string.login_type_3)});
         break;
      case 4:
         userName = BaiduAuth.getInstance(context).getUsername();
         notice = String.format(context.getString(R.string.no_login_notice), new Object[]{context.getString(R.string.login_type_4)});
         break;
      case 5:
         userName = CalendarSyncManager.getInstance(context).getUserName();
         notice = String.format(context.getString(R.string.no_login_notice), new Object[]{context.getString(R.string.login_type_5)});
         break;
      case 6:
         userName = XiaoMiTokenStore.getInstance(context).getMiliaoNick();
         notice = String.format(context.getString(R.string.no_login_notice), new Object[]{context.getString(R.string.login_type_6)});
         break;
      default:
         userName = accountPrefs.getUserNick();
         // Only the default branch appends the session key in parentheses after the label, and it
         // takes the name from the AccountPrefs nickname.
         notice = String.format(context.getString(R.string.no_login_notice), new Object[]{context.getString(R.string.login_type_0) + "(" + syncPrefs.getSessionKey() + ")"});
         break;
      }

      Intent intent = new Intent(context, SyncDialogActivity.class);
      // The name and the notice are joined by a full-width comma into the single "message" extra.
      intent.putExtra("message", userName + "，" + notice);
      intent.putExtra("type", 1);
      // setFlags replaces any flags the intent already had, then addFlags ORs in a second one;
      // keep that order if more flags are added.
      intent.setFlags(65536);
      intent.addFlags(268435456);
      context.startActivity(intent);
   }

   /**
    * Re-validates the stored credentials with requestLogin. It returns the server status as an
    * int, or -1 when there is no usable session key or no status. Every call first copies the user
    * id into the cloud key, even when it returns -1.
    */
   public static int getLoginStatus(Context context) {
      SyncPrefs prefs = SyncPrefs.getInstance(context);
      prefs.setCloudKey(prefs.getUserId());
      String sessionKey = prefs.getSessionKey();
      String account = prefs.getSessionKey();
      String password = prefs.getSaveKey();
      // An empty session key, or one of the six values "1001" to "1006", skips the network call;
      // for example "1004" returns -1 straight away.
      if(!TextUtils.isEmpty(sessionKey) && !sessionKey.equals("1001") && !sessionKey.equals("1002") && !sessionKey.equals("1003") && !sessionKey.equals("1004") && !sessionKey.equals("1005") && !sessionKey.equals("1006")) {
         // The session key is sent as the account and the saved key as the password.
         LoginResult result = requestLogin(account, password, context);
         // A non-null result with a blank status also ends in -1; a status of " 1000 " is trimmed
         // and returned as 1000.
         if(result != null && !TextUtils.isEmpty(result.status.trim())) {
            return Integer.valueOf(result.status.trim()).intValue();
         }
      }

      return -1;
   }

   /**
    * Fetches the profile for uid on a LoginInfoThread, which stores it in AccountPrefs and reports
    * to callback. This method returns before the request finishes.
    */
   public static void loginWithToken(String uid, String token, LoginCallback callback, Context context) {
      Hashtable params = new Hashtable<>();
      params.put("app_key", "YOUR_APP_KEY");
      params.put("up", "ANDROID");
      params.put("device", SyncPrefs.getInstance(context).getDeviceId());
      params.put("uid", uid);
      params.put("acctk", token);
      // Common params are added with the application context, not with the context argument.
      HttpManager.addCommonParams(ApplicationManager.appContext, (Map) params);
      (new LoginInfoThread(params, token, context, callback)).start();
   }

   /**
    * Signs out and wipes the account's local state. This covers SyncPrefs, AccountPrefs, caches,
    * the note and reminder tables and several preferences. It then posts bus events and resets
    * profile, knowledge and search state.
    */
   public static void logout(Context context) {
      Hashtable<String, String> params = new Hashtable<>();
      SyncPrefs syncPrefs = SyncPrefs.getInstance(context);
      // Because the user id is blanked further down, a second logout finds no user id here and
      // returns without doing anything.
      if(!AccountUtil.isLoggedIn(context)) {
         return;
      }

      params.put("acctk", syncPrefs.getAccessToken());
      params.put("app_key", "YOUR_APP_KEY");
      params.put("device", syncPrefs.getDeviceId());
      params.put("uid", syncPrefs.getUserId());
      params.put("up", "ANDROID");
      HttpManager.addCommonParams(ApplicationManager.appContext, (Map) params);
      // The server's reply is not read; the clearing below does not depend on what it answers.
      HttpManager.getInstance().post(AppConfig.LOGOUT_URL, params);
      CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
      SyncPrefs prefs = SyncPrefs.getInstance(context);
      // Backup data and the cached logo are removed while the user id and session key are still
      // set, because the lines that follow blank them.
      CalendarDatabase.getInstance(context).deleteBackupData(prefs.getUserId());
      (new ThirdPartyLoginManager(context)).deleteCachedLogo(prefs.getSessionKey(), prefs.getUserId());
      // Before the fields are blanked, the user id is kept as the cloud key and the session key as
      // the sync version; these two values outlive the logout.
      prefs.setCloudKey(prefs.getUserId());
      prefs.setSyncVersion(prefs.getSessionKey());
      prefs.setUserId("");
      prefs.setAccessToken("");
      prefs.setSessionKey("");
      prefs.setSaveKey("");
      prefs.setLastServerSyncTime(0L);
      prefs.setLastLocalSyncTime(0L);
      prefs.setYunNum("");
      prefs.setSyncEnabled(false);
      prefs.setRefreshKey("");
      prefs.setExtraInfo("");
      AccountPrefs.getInstance(context).clear();
      CalendarEventManager.clearCache();
      ViewUtils.clearUserFiles(context);
      AppSettings appSettings = AppSettings.getInstance(context);
      if(!TextUtils.isEmpty(appSettings.getCachedAccount())) {
         appSettings.setCachedAccount("");
      }

      CalendarPreferences preferences = CalendarPreferences.getInstance(context);
      preferences.setUnreadCount(-1);
      // MessageReadEvent is posted only when a new-message flag was actually set.
      if(preferences.hasNewMessage()) {
         preferences.setHasNewMessage(false);
         de.greenrobot.event.EventBus.getDefault().post(new MessageReadEvent());
      }

      preferences.setLastSyncTime(0L);
      preferences.setUserLevel(-1);
      preferences.setLastCheckTime(0L);
      preferences.setVip(false);
      preferences.setUserExtra("");
      // All seven clears run in one transaction. endTransaction in finally always closes it. An
      // exception from any clear is printed, the clears after it in the block are skipped, and
      // logout carries on.
      dbManager.beginTransaction();

      try {
         dbManager.clearNotes();
         dbManager.clearTodos();
         dbManager.clearAlarms();
         dbManager.clearBirthdays();
         dbManager.clearSyncRecords();
         dbManager.clearDeletedRecords();
         dbManager.clearUserRecords();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         dbManager.endTransaction();
      }

      // A failure while removing or flushing cache entries is printed and does not stop the steps
      // below.
      try {
         CacheManager cacheManager = CacheManager.getInstance(context);
         cacheManager.remove("msgList");
         cacheManager.remove("task_bean");
         cacheManager.remove("sign_bean");
         cacheManager.remove("record_bean");
         cacheManager.remove("UserInfoCenterActivity_Info");
         cacheManager.remove("wish_banner_cache");
         cacheManager.flush();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The read cache preload and the card cache refresh run only after the account data above is
      // gone.
      ReadApi.preloadCache(context);
      preferences.setSyncCursor("");
      preferences.setProfileCache("");
      ApplicationManager.getInstance().getMonthCache().clear();
      // CalendarEvent(3), ValueHolderG(1) and BooleanHolder(false) go to the default EventBus; the
      // login hooks post ValueHolderG(0) instead.
      de.greenrobot.event.EventBus.getDefault().post(new CalendarEvent(3));
      de.greenrobot.event.EventBus.getDefault().post(new ValueHolderG(1));
      CalendarCardCache.getInstance().refreshLocalCache();
      de.greenrobot.event.EventBus.getDefault().post(new BooleanHolder(false));
      // The same ChannelSortEvent with type 0 is also posted after each login.
      ChannelSortEvent sortEvent = new ChannelSortEvent();
      sortEvent.type = 0;
      de.greenrobot.event.EventBus.getDefault().post(sortEvent);
      ProfileSyncManager.getInstance().reset();
      KnowPrefs.getInstance(context).clearAll();
      SearchHistory.getInstance(context).clearHistory();
   }

   /**
    * Runs the same steps as onLoginSuccess. It also sends an extra broadcast whose action is
    * prefix, "_", suffix and a fixed ending, only when both strings are non-empty and a user id is
    * stored.
    */
   public static void onActivityLoginSuccess(Activity activity, String prefix, String suffix) {
      CalendarPreferences preferences = CalendarPreferences.getInstance(activity);
      CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
      // Pending sync and deleted records and the sync cursor are cleared before startSync, so the
      // new sync does not resume from the previous account's cursor.
      dbManager.clearSyncRecords();
      dbManager.clearDeletedRecords();
      preferences.setLastSyncTime(0L);
      preferences.setSyncCursor("");
      preferences.setHasNewMessage(false);
      if(!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix) && AccountUtil.isLoggedIn(activity)) {
         activity.sendBroadcast(new Intent(prefix + "_" + suffix + "_zhwnl_login_succ"));
      }

      base.util.log.Logger.debug("loginSuccess-->" + AccountUtil.isLoggedIn(activity));
      if(AccountUtil.isLoggedIn(activity)) {
         activity.sendBroadcast(new Intent("zhwnl_login_succ"));
         de.greenrobot.event.EventBus.getDefault().post(new ValueHolderG(0));
      }

      // startSync runs whether or not the login check above passed.
      SynService.startSync(activity);
      ReadApi.preloadCache(activity);
      SettingsHost.getInstance().refresh();
      saveLoginFile(activity);
      ChannelSortEvent sortEvent = new ChannelSortEvent();
      sortEvent.type = 0;
      de.greenrobot.event.EventBus.getDefault().post(sortEvent);
      // The status request is the last step, and its reply is ignored.
      requestUserInfo(activity);
   }

   /**
    * Context-based twin of onActivityLoginSuccess without the prefixed broadcast; it runs the same
    * steps in the same order.
    */
   public static void onLoginSuccess(Context context) {
      CalendarPreferences preferences = CalendarPreferences.getInstance(context);
      CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
      dbManager.clearSyncRecords();
      dbManager.clearDeletedRecords();
      preferences.setLastSyncTime(0L);
      preferences.setSyncCursor("");
      preferences.setHasNewMessage(false);
      if(AccountUtil.isLoggedIn(context)) {
         context.sendBroadcast(new Intent("zhwnl_login_succ"));
         de.greenrobot.event.EventBus.getDefault().post(new ValueHolderG(0));
      }

      SynService.startSync(context);
      ReadApi.preloadCache(context);
      SettingsHost.getInstance().refresh();
      saveLoginFile(context);
      ChannelSortEvent sortEvent = new ChannelSortEvent();
      sortEvent.type = 0;
      de.greenrobot.event.EventBus.getDefault().post(sortEvent);
      requestUserInfo(context);
   }

   /**
    * Sends the JSON from toUpdateJson with the uid and token held in userInfo on a SaveInfoThread.
    * callback must not be null, because that thread calls it on every outcome.
    */
   public static void uploadUserInfo(UserInfoBean userInfo, LoginCallback callback, Context context) {
      Hashtable params = new Hashtable<>();
      params.put("app_key", "YOUR_APP_KEY");
      params.put("up", "ANDROID");
      params.put("device", SyncPrefs.getInstance(context).getDeviceId());
      params.put("info_json", userInfo.toUpdateJson(userInfo));
      params.put("uid", userInfo.uid);
      params.put("acctk", userInfo.token);
      HttpManager.addCommonParams(ApplicationManager.appContext, (Map) params);
      (new SaveInfoThread(params, callback, context)).start();
   }

   /**
    * Both methods are called on the worker thread that made the request, not on the main thread,
    * so UI work has to be posted back.
    */
   public interface LoginCallback {
      void onError(String message);

      void onSuccess();
   }
}
