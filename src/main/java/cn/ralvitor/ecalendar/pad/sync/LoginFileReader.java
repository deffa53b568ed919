/*
 * Reads the last-login record from login.txt under AppConfig.dataPath on its own thread. When the
 * file holds JSON, it sends the saved login type and nickname to the login activity's handler as
 * message 1009, delayed by 400 ms. A missing file, an empty file or a parse error sends nothing.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

class LoginFileReader extends Thread {

    final RegistAndLoginActivity activity;

    LoginFileReader(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        FileInputStream in = null;
        try {
            File f = new File(AppConfig.dataPath + "login.txt");
            if (f.exists()) {
                in = new FileInputStream(f);
                byte[] buf = new byte[in.available()];
                in.read(buf);
                String loginStr = new String(buf);
                if (!TextUtils.isEmpty(loginStr)) {
                    JSONObject json = new JSONObject(loginStr);
                    // Missing fields fall back to type 0 and an empty nickname; the type travels
                    // in arg1 and the nickname in obj.
                    int type = json.optInt("loginType", 0);
                    String nickName = json.optString("nickName", "");

                    Message msg = activity.handler.obtainMessage(1009,
                            type, 0, nickName);
                    activity.handler.sendMessageDelayed(msg, 400);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on both the success path and the exception
            // path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
