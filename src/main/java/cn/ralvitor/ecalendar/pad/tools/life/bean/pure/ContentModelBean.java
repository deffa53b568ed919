/*
 * Holds the id, source, module and table that locate a piece of content; json2Bean replaces the
 * preset values from JSON.
 */
package cn.ralvitor.ecalendar.pad.tools.life.bean.pure;

import org.json.JSONObject;

/**
 * 话题实体类
 */
public class ContentModelBean {
    public String id = "759";  //内容id
    public String project = "lizhi"; //业务来源 lizhi  liveshow
    public String md = "7"; // 模块;
    public String table = "topic";  // topic 内容话题

    /**
     * A null object keeps the presets, but otherwise every field is overwritten and becomes an
     * empty string when its key is absent.
     */
    public void json2Bean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            id = jsonObject.optString("id");
            project = jsonObject.optString("project");
            md = jsonObject.optString("md");
            table = jsonObject.optString("table");
        } catch (Exception e) {
        }
    }
}
