package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;

/**
 * Runs the sign-in of one provider (extra "oauthType": 1 Weibo, 2 QQ, 3 Renren, 4 Baidu) through
 * ThirdPartyLoginManager and answers its caller with RESULT_OK or RESULT_CANCELED; "shareFlag"
 * tells whether the Weibo sign-in also allows sharing.
 */
public class OauthManagerActivity extends EFragmentActivity {
   static final String RENREN_APP_KEY = "YOUR_RENREN_APP_KEY", RENREN_APP_SECRET = "YOUR_RENREN_APP_SECRET",
         RENREN_REDIRECT_URI = "http://calendar-site.example/oauth/renren_callback";
   static final String BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY", BAIDU_APP_SECRET = "YOUR_BAIDU_APP_SECRET",
         BAIDU_REDIRECT_URI = "http://calendar-site.example/oauth/baidu_callback";

   Context context;
   boolean shareFlag = false;
   Handler handler = new OauthResultHandler(this);

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      context = this;
      Intent intent = getIntent();
      ThirdPartyLoginManager manager = new ThirdPartyLoginManager(this);
      switch (intent.getIntExtra("oauthType", 0)) {
      case 1:
         manager.startSinaLogin(new OauthFlagListener(this), false);
         break;
      case 2:
         manager.startQqLogin(new OauthPlainListener(this), false);
         break;
      case 3:
         manager.startRenrenLogin(RENREN_APP_KEY, RENREN_APP_SECRET, RENREN_REDIRECT_URI, new OauthStatusListener(this),
               intent.getBooleanExtra("importBirth", false), false);
         break;
      case 4:
         manager.startBaiduLogin(BAIDU_APP_KEY, BAIDU_APP_SECRET, BAIDU_REDIRECT_URI, new OauthRetryListener(this), false);
         break;
      default:
         finishWithResult(false);
      }
   }

   /** Toasts the outcome (0 success, 1 failure) and hands it to the caller. */
   final void finishWithResult(boolean success) {
      handler.sendEmptyMessage(success ? 0 : 1);
      Intent data = new Intent();
      data.putExtra("shareFlag", shareFlag);
      setResult(success ? RESULT_OK : RESULT_CANCELED, data);
      exitActivity();
   }
}
