/*
 * Holds a post's share payload, read from a share_json object by parseJson and written back as
 * JSON by toJson.
 */
package cn.ralvitor.ecalendar.pad.tools.life.addata;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.gson.ImgWrapper;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Share payload. toJson writes back the keys parseJson reads, except origin_post_id.
 */
public class ShareInfo {
    public String image;
    public String title;
    public String desc;
    public String link;
    public boolean hasVideo;
    public long originPostId;
    public String shareType;
    public ArrayList<ImgWrapper> shareImgs = new ArrayList<>();


    /**
     * A null object is ignored, and any exception ends parsing silently, keeping the fields set
     * before it; missing string keys become empty strings through optString.
     */
    public void parseJson(JSONObject task) {
        if(null==task){
            return;
        }
        try {
            image = task.optString("image");
            title = task.optString("title");
            desc = task.optString("desc");
            link = task.optString("link");
            hasVideo = task.optBoolean("has_video");
            shareType = task.optString("share_type");
            // An empty or missing share_type falls back to zhwnl.
            if (TextUtils.isEmpty(shareType)){
                shareType = "zhwnl";
            }
            if (task.has("share_imgs")) {
                JSONArray imgs = task.optJSONArray("share_imgs");
                // Images are appended without clearing shareImgs, so parsing twice keeps the
                // earlier entries; each entry is read as an object with img, width and height.
                for (int i = 0; i < imgs.length(); i++) {
                    String img = imgs.getJSONObject(i).optString("img");
                    int w = imgs.getJSONObject(i).optInt("width");
                    int h = imgs.getJSONObject(i).optInt("height");
                    shareImgs.add(new ImgWrapper(img, w, h));
                }
            }
            originPostId = task.optLong("origin_post_id");
        } catch (Exception ex) {

        }
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("image", image);
            data.put("title", title);
            data.put("desc", desc);
            data.put("link", link);
            data.put("has_video", hasVideo);
            data.put("share_type", shareType);
            if (this.shareImgs != null) {
                // Gson writes the image list as a JSON array string, which is parsed back into a
                // JSONArray for the put; a null list writes an empty array.
                data.put("share_imgs", new JSONArray(new Gson().toJson(shareImgs)));
            } else {
                data.put("share_imgs", new JSONArray());
            }
        } catch (Exception ex) {
        }
        return data;
    }
}
