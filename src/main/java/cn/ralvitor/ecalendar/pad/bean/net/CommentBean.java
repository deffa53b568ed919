/*
 * Holds one comment for the discussion list, read from server JSON by jsonToBean. That method
 * fills the plain fields, medals and picture urls, then builds each reply as another CommentBean
 * in the same way. getType returns 3 so the list can tell comment rows from title and button rows.
 */
package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A comment of a post or video: author, text and pictures, praise state, the comment it replies to,
 * and up to subListCount replies in subList.
 */
public class CommentBean implements CommentType, Serializable {
    public int id;
    public long post_id;
    public String content = "";
    public String time = "";
    public String userKey = "";
    public String user_nick = "";
    public String user_icon = "";
    public int vip_status;
    public List<MedalBean> medalList = new ArrayList<>();
    public String display_address = "";
    public int praise_num;
    public int has_praised;
    public int is_my_commont;
    public int reply2comments_id;
    public String reply_to_nick = "";
    public String last_action_user_nick = "";
    public String last_action_user_icon = "";
    public ArrayList<String> picList = new ArrayList<>();
    public ArrayList<CommentBean> subList = new ArrayList<>();
    public int subListCount;

    @Override
    public int getType() {
        return 3;
    }

    public boolean isVipUser() {
        // Only the value 1 counts as VIP; 0 and any other value give false.
        return vip_status == 1;
    }

    /** Reads a comment of the comment lists; replies are read the same way. */
    public void jsonToBean(JSONObject json) {
        // Missing keys give 0 or "" through the opt getters, so a reused bean keeps nothing from
        // an earlier read.
        id = json.optInt("id");
        post_id = json.optLong("post_id");
        content = json.optString("content");
        time = json.optString("time");
        userKey = json.optString("userKey");
        user_nick = json.optString("user_nick");
        user_icon = json.optString("user_icon");
        vip_status = json.optInt("vip_status");
        display_address = json.optString("display_address");
        praise_num = json.optInt("praise_num");
        has_praised = json.optInt("has_praised");
        is_my_commont = json.optInt("is_my_commont");
        reply2comments_id = json.optInt("reply2comments_id");
        reply_to_nick = json.optString("reply_to_nick");
        last_action_user_nick = json.optString("last_action_user_nick");
        last_action_user_icon = json.optString("last_action_user_icon");
        // subListCount comes from its own key, separate from how many replies subList ends up
        // holding.
        subListCount = json.optInt("subListCount");
        // Each list is cleared before filling, so calling jsonToBean again replaces the lists
        // rather than appending to them.
        medalList.clear();
        JSONArray medals = json.optJSONArray("medalList");
        for (int i = 0; medals != null && i < medals.length(); i++) {
            JSONObject item = medals.optJSONObject(i);
            MedalBean medal = new MedalBean();
            // Medals are built field by field from type, icon, name and desc; any other keys of a
            // medal are ignored.
            medal.type = item.optInt("type");
            medal.icon = item.optString("icon");
            medal.name = item.optString("name");
            medal.desc = item.optString("desc");
            medalList.add(medal);
        }
        picList.clear();
        JSONArray pics = json.optJSONArray("picList");
        for (int i = 0; pics != null && i < pics.length(); i++) {
            picList.add(pics.optString(i));
        }
        subList.clear();
        JSONArray subs = json.optJSONArray("subList");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            CommentBean sub = new CommentBean();
            // This is recursive: a reply's own subList is read the same way, to whatever depth the
            // JSON holds.
            sub.jsonToBean(subs.optJSONObject(i));
            subList.add(sub);
        }
    }
}
