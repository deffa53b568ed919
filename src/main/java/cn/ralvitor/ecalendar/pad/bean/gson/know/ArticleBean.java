/*
 * Article record shared by the list, detail, search and recommendation responses; it nests
 * content, author, trade data and a page of related articles.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import com.google.gson.JsonElement;

public class ArticleBean {
    public long id;
    public long cat_id;
    /**
     * Starts at -1, so a missing topic_id stays distinct from a real id of 0.
     */
    public long topic_id = -1;
    public long release_time;
    public int reader_num;
    public int can_comment;
    public int can_try;
    public int section_type ;
    public int level_type;
    public ArticleContentBean content ;
    /**
     * Kept as a raw JsonElement, so later code decides how to read its shape.
     */
    public JsonElement content_model ;
    public ArticleAuthorBean author ;
    public ArticleTradeBean trade ;
    /**
     * Starts as an empty page, so arts.content can be looped over even when the key is missing.
     */
    public PagingBean arts = new PagingBean();
    public String sharelink = "";
    public int is_recommend = 0;// 是否推荐:0.否/1.是
    public int search_head_type = 0;
}
