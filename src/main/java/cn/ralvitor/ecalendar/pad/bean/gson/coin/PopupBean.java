/*
 * Popup description that is filled by hand from an org.json object rather than through Gson, so
 * its fields stay null until parseJson runs.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.coin;

import org.json.JSONObject;

public class PopupBean {
    public String title;
    public String image;
    public String url;
    public boolean need_login;


    /**
     * Missing string keys become empty strings and a missing need_login becomes false; a null json
     * throws.
     */
    public void parseJson(JSONObject json) {
        title = json.optString("title", "");
        image = json.optString("image", "");
        url = json.optString("url", "");
        need_login = json.optBoolean("need_login");
    }
}
