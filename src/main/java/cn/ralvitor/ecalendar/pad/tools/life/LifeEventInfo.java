/*
 * Reads one life event from a JSON object into public fields. Each field falls back to a default
 * when its key is absent.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import org.json.JSONObject;

public class LifeEventInfo {
   public String uuid;
   public String title;
   public long startTime;
   public long endTime;
   public String addr;
   public String advance;
   public String cycle;
   public int cycleWeek;
   public String url;
   public String postId;
   public String picUrl;

   public LifeEventInfo(JSONObject jobj) {
      this.uuid = jobj.optString("uuid", "");
      this.title = jobj.optString("title", "");
      this.startTime = jobj.optLong("startTime", 0L);
      this.endTime = jobj.optLong("endTime", 0L);
      this.addr = jobj.optString("addr", "");
      // Reminder and repeat settings stay strings here and default to "0" rather than empty.
      this.advance = jobj.optString("advance", "0");
      this.cycle = jobj.optString("cycle", "0");
      this.cycleWeek = jobj.optInt("cycleWeek", 0);
      this.url = jobj.optString("url", "");
      // The keys "postid" and "picurl" are all lowercase, unlike the field names, and carry no
      // explicit default.
      this.postId = jobj.optString("postid");
      this.picUrl = jobj.optString("picurl");
   }
}
