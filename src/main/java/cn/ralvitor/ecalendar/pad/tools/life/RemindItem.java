package cn.ralvitor.ecalendar.pad.tools.life;

import org.json.JSONObject;

/**
 * One reminder offered by a post (an entry of its remind JSON), shown by RemindView. Same keys as
 * LifeEventInfo; missing keys give "" or 0.
 */
public class RemindItem {
    public String uuid;
    public String content;
    public long startTime;
    public long endTime;
    public String location;
    public int advanceSeconds;
    public int cycleType;
    public int cycleValue;
    public String detailsUrl;
    public String postId;
    public String picUrl;

    public RemindItem(JSONObject obj) {
        uuid = obj.optString("uuid", "");
        content = obj.optString("title", "");
        startTime = obj.optLong("startTime", 0L);
        endTime = obj.optLong("endTime", 0L);
        location = obj.optString("addr", "");
        advanceSeconds = obj.optInt("advance", 0);
        cycleType = obj.optInt("cycle", 0);
        cycleValue = obj.optInt("cycleWeek", 0);
        detailsUrl = obj.optString("url", "");
        postId = obj.optString("postid");
        picUrl = obj.optString("picurl");
    }
}
