/*
 * One scrolling info bar that points at an article, with content_model kept as raw JSON to be read
 * later.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import com.google.gson.JsonElement;

public class KnowInfoBarBean {
    public long id;
    public long article_id;
    public String content;
    public int level_type;
    public JsonElement content_model ;
}
