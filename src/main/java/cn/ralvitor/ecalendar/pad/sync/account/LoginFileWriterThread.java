/*
 * Runs as a background thread after each login and records on disk which login type is active and
 * the name shown for it. The type is parsed from the SyncPrefs server key and selects which auth
 * store supplies the name. When that name is empty, the AccountPrefs nickname is used instead.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Writes login.txt in AppConstants.DATA_DIR as JSON with loginType and nickName, replacing any earlier
 * file.
 */
final class LoginFileWriterThread extends Thread {
   final Context context;

   LoginFileWriterThread(Context context) {
      this.context = context;
   }

   @Override
   public void run() {
      super.run();
      FileOutputStream stream = null;
      try {
         SyncPrefs syncPrefs = SyncPrefs.getInstance(this.context);
         String loginTypeText = syncPrefs.getServerKey();
         // An empty server key writes nothing and leaves any existing file. A non-numeric key
         // throws inside the try and is silently dropped.
         if(!TextUtils.isEmpty(loginTypeText)) {
            int loginType = Integer.valueOf(loginTypeText);
            String nickName;
            switch(loginType) {
            case 1:
               nickName = SinaAuth.getInstance(this.context).getUserName();
               break;
            case 2:
               nickName = QqAuth.getInstance(this.context).getUserName();
               break;
            case 3:
               nickName = RenrenAuth.getInstance(this.context).getUserName();
               break;
            case 4:
               nickName = BaiduAuth.getInstance(this.context).getUsername();
               break;
            case 5:
               nickName = CalendarSyncManager.getInstance(this.context).getUserName();
               break;
            case 6:
               nickName = XiaoMiTokenStore.getInstance(this.context).getMiliaoNick();
               break;
            // Any type outside 1 to 6, including 7, takes the session key as the name.
            default:
               nickName = syncPrefs.getSessionKey();
               break;
            }

            if(TextUtils.isEmpty(nickName)) {
               nickName = AccountPrefs.getInstance(this.context).getUserNick();
            }

            // Type 7 writes no file. Because the delete is inside this branch, an earlier
            // login.txt stays as it was.
            if(loginType != 7) {
               File file = new File(AppConstants.DATA_DIR + "login.txt");
               if(file.exists()) {
                  ViewUtils.deleteFile(file);
               }

               // The directory is made before createNewFile, which throws when the parent
               // directory is missing.
               File dir = new File(AppConstants.DATA_DIR);
               if(!dir.exists()) {
                  dir.mkdirs();
               }

               // createNewFile returns false when the file already exists, and then nothing is
               // written.
               if(file.createNewFile()) {
                  stream = new FileOutputStream(file);
                  JSONObject json = new JSONObject();
                  json.put("loginType", loginType);
                  json.put("nickName", nickName);
                  stream.write(json.toString().getBytes());
               }
            }
         }
      } catch (Exception e) {
         // Failures are ignored.
      } finally {
         // Once the stream has been opened, it is closed here on every path, including after a
         // failed write.
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }
}
