/*
 * Records the current login type and a nickname in a JSON file under the app directory. The type
 * string from SyncManager picks the source of the nickname.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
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

class SaveLoginTypeThread extends Thread {
    final Context context;

    SaveLoginTypeThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        FileOutputStream out = null;
        try {
            SyncManager manager = SyncManager.getInstance(context);
            String typeStr = manager.getLoginType();
            if (!TextUtils.isEmpty(typeStr)) {
                // A non-numeric type throws here and is swallowed below, so nothing is written.
                int type = Integer.valueOf(typeStr);
                String nick = "";
                // Types 1 to 6 each read the name from a separate store; any other number uses the
                // nickname saved in SyncManager.
                switch (type) {
                    case 1:
                        nick = SinaAuth.getInstance(context).getUserName();
                        break;
                    case 2:
                        nick = QqAuth.getInstance(context).getUserName();
                        break;
                    case 3:
                        nick = RenrenAuth.getInstance(context).getUserName();
                        break;
                    case 4:
                        nick = BaiduAuth.getInstance(context).getUsername();
                        break;
                    case 5:
                        nick = CalendarSyncManager.getInstance(context).getUserName();
                        break;
                    case 6:
                        nick = XiaoMiTokenStore.getInstance(context).getMiliaoNick();
                        break;
                    default:
                        nick = manager.getLoginNickName();
                        break;
                }
                // An empty name from the chosen store falls back to the AccountManager user name.
                if (TextUtils.isEmpty(nick)) {
                    nick = AccountManager.getInstance(context).getUserName();
                }
                // Type 7 writes no file, and an older login.txt is left as it is.
                if (type != 7) {
                    // The old file is deleted first so that createNewFile can succeed. If creation
                    // still returns false, nothing is written and no error is raised.
                    File f = new File(AppConstants.APP_DIR + "login.txt");
                    if (f.exists()) {
                        ViewUtils.deleteFile(f);
                    }
                    File dir = new File(AppConstants.APP_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (f.createNewFile()) {
                        out = new FileOutputStream(f);
                        JSONObject obj = new JSONObject();
                        obj.put("loginType", type);
                        obj.put("nickName", nick);
                        // getBytes uses the platform default charset.
                        out.write(obj.toString().getBytes());
                    }
                }
            }
        } catch (Exception e) {
            // 写入失败时忽略
        } finally {
            // The stream is opened only after the file is created, so it may be null here.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException es) {
                es.printStackTrace();
            }
        }
    }
}
