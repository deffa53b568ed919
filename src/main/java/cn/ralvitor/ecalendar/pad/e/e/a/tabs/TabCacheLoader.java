/*
 * Runnable that TabManager queues to restore the main tab configuration from the local cache. It
 * reads the first cached row under a fixed key and treats its third column as JSON. Only when
 * status equals 1000 does it copy the gy_login is_open flag into settings under ct_login. It then
 * parses the data object into a TabBean and sends that bean to the handler as message 4008.
 * Whenever the cache is missing, empty, malformed or has another status, no message is sent.
 */
package cn.ralvitor.ecalendar.pad.e.e.a.tabs;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.TabBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

class TabCacheLoader implements Runnable {
    final TabManager owner;
    final Context context;
    final Handler handler;

    TabCacheLoader(TabManager owner, Context context, Handler handler) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        CacheManager cacheManager = CacheManager.getInstance(this.context);
        Cursor cursor = cacheManager.query("MainActivity_MainTabBean");
        String cacheContent = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column index 2 holds the JSON text; only the first row is read, and no row
                // leaves cacheContent empty so the method ends.
                cacheContent = cursor.getString(2);
            }

            // Closing the cursor here runs whether or not a row was found.
            cursor.close();
        }

        if (!TextUtils.isEmpty(cacheContent)) {
            try {
                JSONObject jsonObject = new JSONObject(cacheContent);
                // getInt throws JSONException when status is absent or not numeric; that is caught
                // below, so no message is sent.
                if (jsonObject.getInt("status") == 1000) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    JSONObject gyLogin = jsonData.optJSONObject("gy_login");
                    if (gyLogin != null) {
                        // optInt yields 0 when is_open is absent or cannot be converted, so 0 is
                        // then stored.
                        int result = gyLogin.optInt("is_open");
                        Logger.debug("Gy login setting result is [" + result + "]");
                        // Settings are written through the application context, not this loader's
                        // context.
                        SettingsManager.getInstance(ApplicationManager.appContext).putInt("ct_login", result);
                    }

                    // Hand the parsed cached tab config to the handler
                    TabBean bean = new TabBean();
                    bean.parse(context, jsonData);
                    // Receivers must match what == 4008 and cast obj to TabBean.
                    Message msg = this.handler.obtainMessage(4008);
                    msg.obj = bean;
                    this.handler.sendMessage(msg);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
    }
}
