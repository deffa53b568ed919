/*
 * Today's hot entry, with a name, a category id and one article.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class KnowTodayHotBean {
    public String name;
    public long cat_id;
    public ArticleBean article;
}
