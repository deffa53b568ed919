package cn.ralvitor.ecalendar.pad.tools.life.addata;

import org.json.JSONObject;

/**
 * A user who praised a post (one entry of a post's praise_list).
 */
public class PraiseItem {
    public String userKey = "";
    public String avatarUrl = "";

    public void parse(JSONObject obj) {
        userKey = obj.optString("userKey", "");
        avatarUrl = obj.optString("avatar", "");
    }
}
