package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** How many records of each kind the user has. */
public class UgcStats {
    public int status;
    public int article;
    public int event;
    public String festival = "";
    public int note;
    public int notice;
    public int rec;
    public int todo;

    /** Reads the answer {"status": ..., "data": {"note": n, ...}}; text that is no JSON changes nothing. */
    public void parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            status = o.optInt("status");
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                article = data.optInt("article");
                event = data.optInt("event");
                festival = data.optString("festival");
                note = data.optInt("note");
                notice = data.optInt("notice");
                rec = data.optInt("rec");
                todo = data.optInt("todo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
