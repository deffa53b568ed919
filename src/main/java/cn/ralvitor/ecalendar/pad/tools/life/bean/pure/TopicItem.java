/*
 * Holds one topic and fills it from JSON, handing the nested content_model object to
 * ContentModelBean so both levels are read in one call.
 */
package cn.ralvitor.ecalendar.pad.tools.life.bean.pure;

import org.json.JSONObject;

/**
 * 话题实体类
 */
public class TopicItem {
    public int id;  //话题id
    public String cover = ""; //话题cover
    public int foucusNum;  //关注数
    public String name = "我单身，我快乐"; // 话题名;
    public String abst;  // 话题描述
    public ContentModelBean content_model = new ContentModelBean();

    /**
     * Absent keys give 0 for ints and an empty string for text, replacing the defaults; a missing
     * content_model leaves that bean's presets.
     */
    public void json2Bean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            id = jsonObject.optInt("id");
            cover = jsonObject.optString("cover");
            foucusNum = jsonObject.optInt("foucusNum");
            name = jsonObject.optString("name");
            abst = jsonObject.optString("abst");
            content_model.json2Bean(jsonObject.optJSONObject("content_model"));
        } catch (Exception e) {
        }

    }

}
