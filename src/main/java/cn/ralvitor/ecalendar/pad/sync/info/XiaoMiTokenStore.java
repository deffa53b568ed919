/*
 * Stores a Xiaomi token expiry string and a chat nickname in a private SharedPreferences file
 * named by PREF_NAME. getInstance builds one shared store the first time it is called and returns
 * it afterwards. Each write goes through the single editor created in the constructor and is
 * committed synchronously. saveMiliaoNick takes a raw JSON response and keeps only
 * data.miliaoNick, and clear empties the whole preferences file.
 */
package cn.ralvitor.ecalendar.pad.sync.info;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米授权token
 */

public class XiaoMiTokenStore {
    public static XiaoMiTokenStore instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;
    public static String PREF_NAME = "XiaoMiToken";

    public XiaoMiTokenStore(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(PREF_NAME,0);
        // The editor is created once and reused for every write, so each writer below ends with
        // its own commit to make its change persistent.
        editor = prefs.edit();
    }
    public static XiaoMiTokenStore getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's context, so the
            // long-lived instance does not keep an Activity alive.
            instance = new XiaoMiTokenStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 设置token有效期
     */
    public void setExpiresIn(String expires_in) {
        editor.putString("ExpiresIn", expires_in);
        editor.commit();
    }

    /**
     * 获取米聊昵称
     */
    public String getMiliaoNick() {
        // Returns an empty string until saveMiliaoNick has stored a value, and again after clear.
        return prefs.getString("miliaoNick", "");
    }

    public String getExpiresIn() {
        return prefs.getString("ExpiresIn", "");
    }

    /**
     * 解析保存米聊昵称
     */
    public void saveMiliaoNick(String response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            JSONObject data = obj.optJSONObject("data");
            if (null != data) {
                // optString yields an empty string when the key is missing, so a data object
                // without miliaoNick overwrites any stored nickname with an empty one.
                editor.putString("miliaoNick", data.optString("miliaoNick"));
                editor.commit();
            }
        } catch (JSONException e) {
            // A response that is not valid JSON is only logged, and the stored nickname is left as
            // it was.
            e.printStackTrace();
        }
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}
