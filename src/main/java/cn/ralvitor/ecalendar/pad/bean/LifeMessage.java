/*
 * Keeps one life-page message as row fields plus a data JSON text. setData stores the raw text and
 * fills the data fields from it, using opt getters, so a missing key becomes "", 0 or false.
 * toJson builds a new JSON object from the current fields under the same keys. getData returns the
 * text last passed to setData, not what toJson would produce now, so changing a field does not
 * change getData.
 */
package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of the life pages (comments, replies, likes, system notices). id/serverId/type/time/state are the
 * columns of its row or the envelope of the server's list; everything else comes from its data JSON, under the
 * field names, which setData reads and toJson writes.
 */
public class LifeMessage {
    public int id;
    public long serverId;
    public int type;
    public long time;
    public int state;
    /**
     * createTime and timeText are neither read by setData nor written by toJson; they are set from
     * outside.
     */
    public long createTime;
    public String timeText;
    /** Ticked in the list's edit mode. */
    public boolean isChecked;
    public String actionArgs;
    public String actionType;
    public String actionValue;
    public long adItemId;
    public String avatar;
    public long cid;
    public String commentContent;
    public String content;
    public String desc;
    public long extraId;
    public int fromUid;
    public String toUid;
    public boolean isVideo;
    public int jumpType;
    public int kind;
    public int msgType;
    public String nick;
    public String nickName;
    public long nightRadioId;
    public int nodeType;
    public String ownerType;
    public long pid;
    public String postImage;
    public String postTitle;
    public int readStatus;
    public long replyId;
    public long replyUserId;
    public long rippleId;
    public int source;
    public int sourceType;
    public int status;
    public int subType;
    public String tagName;
    public String targetContent;
    public String targetUserName;
    public long tid;
    public String timeDesc;
    public String title;
    public long uid;
    public String userKey;
    public String userName;
    public long videoId;
    /**
     * Stays null until a data JSON with a medals array arrives. setData replaces it only when that
     * array exists and otherwise keeps the previous list, and toJson writes the key only when it
     * is non-null.
     */
    public List<MedalBean> medals;
    /**
     * Both picture lists start empty. A successful setData replaces them with new lists even when
     * the key is missing, so they are never null after it.
     */
    public ArrayList<String> replyPics = new ArrayList<>();
    public ArrayList<String> targetPics = new ArrayList<>();
    /**
     * The raw data text; setData turns null into "", so this is never null.
     */
    private String data = "";

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(String data) {
        // Null and empty input both store "" and return at once, leaving every data field as it
        // was.
        this.data = data == null ? "" : data;
        if (this.data.length() == 0) {
            return;
        }
        // Text that is not a JSON object throws here before any field is assigned. The exception
        // is only printed, all fields keep their old values, and data keeps the bad text.
        try {
            JSONObject json = new JSONObject(this.data);
            actionArgs = json.optString("actionArgs");
            actionType = json.optString("actionType");
            actionValue = json.optString("actionValue");
            // optLong also converts numeric strings; a missing or non-numeric value gives 0.
            adItemId = json.optLong("adItemId");
            avatar = json.optString("avatar");
            cid = json.optLong("cid");
            commentContent = json.optString("commentContent");
            content = json.optString("content");
            desc = json.optString("desc");
            extraId = json.optLong("extraId");
            fromUid = json.optInt("fromUid");
            // toUid is read as text while fromUid is an int, so a numeric toUid of 42 comes back
            // as "42".
            toUid = json.optString("toUid");
            isVideo = json.optBoolean("isVideo");
            jumpType = json.optInt("jumpType");
            kind = json.optInt("kind");
            msgType = json.optInt("msgType");
            nick = json.optString("nick");
            nickName = json.optString("nickName");
            nightRadioId = json.optLong("nightRadioId");
            nodeType = json.optInt("nodeType");
            ownerType = json.optString("ownerType");
            pid = json.optLong("pid");
            postImage = json.optString("postImage");
            postTitle = json.optString("postTitle");
            readStatus = json.optInt("readStatus");
            replyId = json.optLong("replyId");
            replyUserId = json.optLong("replyUserId");
            rippleId = json.optLong("rippleId");
            source = json.optInt("source");
            sourceType = json.optInt("sourceType");
            status = json.optInt("status");
            subType = json.optInt("subType");
            tagName = json.optString("tagName");
            targetContent = json.optString("targetContent");
            targetUserName = json.optString("targetUserName");
            tid = json.optLong("tid");
            timeDesc = json.optString("timeDesc");
            title = json.optString("title");
            uid = json.optLong("uid");
            userKey = json.optString("userKey");
            userName = json.optString("userName");
            videoId = json.optLong("videoId");
            // readStrings always returns a list, so a missing array gives an empty list rather
            // than null.
            replyPics = readStrings(json.optJSONArray("replyPics"));
            targetPics = readStrings(json.optJSONArray("targetPics"));
            JSONArray medalArray = json.optJSONArray("medals");
            if (medalArray != null) {
                medals = new ArrayList<>();
                for (int i = 0; i < medalArray.length(); i++) {
                    // Entries that are not objects are skipped, so medals can hold fewer items
                    // than the array.
                    JSONObject m = medalArray.optJSONObject(i);
                    if (m != null) {
                        // Gson maps each medal object's JSON text onto a new MedalBean.
                        medals.add(new Gson().fromJson(m.toString(), MedalBean.class));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The data JSON of this message under the keys setData reads. */
    public String toJson() {
        // JSONObject.put removes the key when the value is null, so a string field never set is
        // left out, while one read by setData is written as "".
        JSONObject json = new JSONObject();
        try {
            json.put("actionArgs", actionArgs);
            json.put("actionType", actionType);
            json.put("actionValue", actionValue);
            json.put("adItemId", adItemId);
            json.put("avatar", avatar);
            json.put("cid", cid);
            json.put("commentContent", commentContent);
            json.put("content", content);
            json.put("desc", desc);
            json.put("extraId", extraId);
            json.put("fromUid", fromUid);
            json.put("toUid", toUid);
            json.put("isVideo", isVideo);
            json.put("jumpType", jumpType);
            json.put("kind", kind);
            json.put("msgType", msgType);
            json.put("nick", nick);
            json.put("nickName", nickName);
            json.put("nightRadioId", nightRadioId);
            json.put("nodeType", nodeType);
            json.put("ownerType", ownerType);
            json.put("pid", pid);
            json.put("postImage", postImage);
            json.put("postTitle", postTitle);
            json.put("readStatus", readStatus);
            json.put("replyId", replyId);
            json.put("replyUserId", replyUserId);
            json.put("rippleId", rippleId);
            json.put("source", source);
            json.put("sourceType", sourceType);
            json.put("status", status);
            json.put("subType", subType);
            json.put("tagName", tagName);
            json.put("targetContent", targetContent);
            json.put("targetUserName", targetUserName);
            json.put("tid", tid);
            json.put("timeDesc", timeDesc);
            json.put("title", title);
            json.put("uid", uid);
            json.put("userKey", userKey);
            json.put("userName", userName);
            json.put("videoId", videoId);
            // The lists are wrapped as JSON arrays, so setData's readStrings reads them back in
            // the same order.
            json.put("replyPics", new JSONArray(replyPics));
            json.put("targetPics", new JSONArray(targetPics));
            if (medals != null) {
                // The medals go through Gson to JSON text and back into a JSONArray, so they nest
                // as an array rather than as one quoted string.
                json.put("medals", new JSONArray(new Gson().toJson(medals)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Walks the array by index and adds each item as text. The null check sits in the loop test,
     * so a null array gives an empty list, and non-string items come back in their text form.
     */
    private static ArrayList<String> readStrings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
