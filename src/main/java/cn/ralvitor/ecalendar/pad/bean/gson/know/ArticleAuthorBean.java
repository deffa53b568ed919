/*
 * Author of an article, with a numeric id, a nickname and an avatar string.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class ArticleAuthorBean {
    public long id;
    public String nick;
    public String avatar;
}
