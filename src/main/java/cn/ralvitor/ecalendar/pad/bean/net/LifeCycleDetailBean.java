/*
 * Reads one page of the life circle answer. json2Bean sets the inherited status and desc, then the
 * paging fields and lists from data. Picture entries become LifeTimeMainBgBean objects, while
 * posts, banners and pinned items stay raw JSON objects.
 */
package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One page of the life circle: its pictures, posts, banners and pinned items, and where paging stands (hasNext 1: more). */
public class LifeCycleDetailBean extends BaseResponse {
    /**
     * Set only by the constructor; json2Bean never changes it.
     */
    public boolean isCache;
    public int nowPage;
    public int hasNext;
    public long timestamp;
    public ArrayList<LifeTimeMainBgBean> timeMainBgBeanList = new ArrayList<>();
    public ArrayList<JSONObject> postList = new ArrayList<>();
    public ArrayList<JSONObject> banners = new ArrayList<>();
    public ArrayList<JSONObject> topDatas = new ArrayList<>();

    public LifeCycleDetailBean() {
    }

    public LifeCycleDetailBean(boolean isCache) {
        this.isCache = isCache;
    }

    /** Reads a whole answer: status, desc and its data. */
    public void json2Bean(JSONObject json) {
        status = json.optInt("status");
        desc = json.optString("desc");
        JSONObject data = json.optJSONObject("data");
        // Without data only status and desc are set, and the paging fields and lists keep their
        // values.
        if (data == null) {
            return;
        }
        nowPage = data.optInt("nowPage");
        hasNext = data.optInt("hasNext");
        timestamp = data.optLong("timestamp");
        JSONArray list = data.optJSONArray("list");
        // Lists are appended to, not cleared, so a second json2Bean call on the same bean adds to
        // the entries already there.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Elements that are not objects come back as null and are skipped.
            if (item != null) {
                LifeTimeMainBgBean bean = new LifeTimeMainBgBean();
                bean.parseJson(item);
                timeMainBgBeanList.add(bean);
            }
        }
        readObjects(data.optJSONArray("posts"), postList);
        readObjects(data.optJSONArray("banners"), banners);
        readObjects(data.optJSONArray("top_datas"), topDatas);
    }

    /**
     * The raw lists follow the same rule: a missing array adds nothing, and only object elements
     * are kept.
     */
    private static void readObjects(JSONArray array, ArrayList<JSONObject> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.add(item);
            }
        }
    }
}
