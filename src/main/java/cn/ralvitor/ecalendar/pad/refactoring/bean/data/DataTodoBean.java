package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a todo: its lines, whether it is done and starred. */
public class DataTodoBean extends DataJsonBean {
    public int isDone;
    public int star;
    public ArrayList<DataSubToDoBean> list = new ArrayList<>();

    protected void putJson(JSONObject json) throws JSONException {
        json.put("isDone", isDone);
        json.put("star", star);
        JSONArray listArray = new JSONArray();
        for (DataSubToDoBean item : list) {
            listArray.put(item.toJsonObject());
        }
        json.put("list", listArray);
    }

    public void parse(JSONObject json) {
        isDone = json.optInt("isDone");
        star = json.optInt("star");
        // The list is cleared and refilled in JSON order, so a reused bean mirrors the stored
        // lines, and a missing "list" gives no lines.
        list.clear();
        JSONArray listArray = json.optJSONArray("list");
        for (int i = 0; listArray != null && i < listArray.length(); i++) {
            DataSubToDoBean item = new DataSubToDoBean();
            item.parse(listArray.optJSONObject(i));
            list.add(item);
        }
    }

    /** One line of a todo list. */
    public static class DataSubToDoBean {
        public String text = "";
        public int done;

        public JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("text", text);
                json.put("done", done);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public void parse(JSONObject json) {
            // Missing keys give an empty text and a done flag of 0.
            text = json.optString("text");
            done = json.optInt("done");
        }
    }
}
