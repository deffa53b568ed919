package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat session row of the MyMessage table: the row's columns, and the other side's name and avatar, the last
 * content and the extra text in its data JSON (toData writes what parseData reads).
 */
public class MyMessageBean {
    public int id;
    public long msgId;
    public int msgTag;
    public int msgType;
    public long createTime;
    public int status;
    public long sessionId;
    public String avatar = "";
    public String userName = "";
    public String content = "";
    public String extra = "";

    public void parseData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            sessionId = json.optLong("session_id");
            avatar = json.optString("avatar");
            userName = json.optString("user_name");
            content = json.optString("content");
            extra = json.optString("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toData() {
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", sessionId);
            json.put("avatar", avatar);
            json.put("user_name", userName);
            json.put("content", content);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
