/*
 * Holds two article lists, one of direct search matches and one of recommended articles; each is
 * null if its key is missing.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import java.util.ArrayList;

public class KnowSearchResultDataBean {
    public ArrayList<ArticleBean> search_article_list;
    public ArrayList<ArticleBean> recommend_article_list;
}
