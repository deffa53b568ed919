/*
 * Wraps three server tasks behind a lazy singleton. syncNotes asks SynService for a sync only when
 * an account is logged in. submitNote posts a note and hands back the raw response. The two
 * message fetches share loadMessages: each fills a parameter table, adds the common fields through
 * HttpManager and parses the answer of msgListUrl into LifeMessage objects. The request methods
 * post directly and so block the calling thread.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.sync.account.AccountHelper;

/** Server side of the notebook: note sync on start, publishing a note, and the message list. */
public class NotebookManager {
    private static NotebookManager instance;

    public static synchronized NotebookManager getInstance() {
        if (instance == null) {
            instance = new NotebookManager();
        }
        return instance;
    }

    /** Starts a sync of the notes when an account is logged in; true when one was started. */
    public boolean syncNotes(Context context) {
        // When logged out, no sync is requested and false is returned.
        if (!AccountHelper.isLoggedIn(context)) {
            return false;
        }
        SynService.requestSync(context);
        return true;
    }

    /** Publishes a note with its pictures and place; returns the server's JSON answer. */
    public String submitNote(Context context, String images, String cover, String width, String height,
                             String content, String lat, String lon, String address, String fullAddress,
                             String cityKey, String title, String topicId, String typeId, String tags) {
        // A Hashtable rejects nulls, so each of the fourteen values must be non-null or put throws
        // NullPointerException. Nothing here catches that exception, unlike the failures in
        // loadMessages.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("images", images);
        params.put("cover", cover);
        params.put("width", width);
        params.put("height", height);
        params.put("content", content);
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("address", address);
        params.put("address_full", fullAddress);
        params.put("city_key", cityKey);
        params.put("title", title);
        params.put("topic_id", topicId);
        params.put("type_id", typeId);
        params.put("tags", tags);
        HttpManager.addCommonParams(context, params);
        // This is the same publish address that NotebookDataManager.publish uses, here with
        // location, topic and tag fields added.
        return HttpManager.getInstance().post(AppConfig.feedbackPublishUrl, params);
    }

    /** Messages of the user; null when the request failed. */
    public ArrayList<LifeMessage> fetchMessages(Context context, String uid) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", uid);
        return loadMessages(context, params);
    }

    /** Messages newer than sourceTime; null when the request failed. */
    public ArrayList<LifeMessage> fetchNewMessages(Context context, String sourceTime) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("time", sourceTime);
        return loadMessages(context, params);
    }

    private ArrayList<LifeMessage> loadMessages(Context context, Hashtable<String, String> params) {
        // params is changed in place: the common fields are added to the table the caller built.
        HttpManager.addCommonParams(context, params);
        try {
            JSONObject root = new JSONObject(HttpManager.getInstance().post(AppConfig.msgListUrl, params));
            // Any status other than 1000 counts as failure and gives null, as does any exception
            // from the request or the parsing. So null means failure, while an empty list means
            // success with no messages.
            if (root.optInt("status") != 1000) {
                return null;
            }
            ArrayList<LifeMessage> messages = new ArrayList<>();
            JSONArray list = root.optJSONArray("data");
            // A missing data array gives an empty list rather than null.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                LifeMessage message = new LifeMessage();
                message.serverId = obj.optLong("id");
                message.type = obj.optInt("type");
                message.state = obj.optInt("status");
                message.time = obj.optLong("create_time");
                // createTime takes the same create_time value as time.
                message.createTime = message.time;
                message.setData(obj.optString("data"));
                messages.add(message);
            }
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
