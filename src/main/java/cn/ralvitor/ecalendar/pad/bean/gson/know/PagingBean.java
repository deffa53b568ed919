/*
 * One page of articles with the page index, size and totals; content starts empty, so missing keys
 * still leave a list that can be looped over.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import java.util.ArrayList;

public class PagingBean {
    public ArrayList<ArticleBean> content = new ArrayList<>();
    public int page_index;
    public int page_size;
    public int total;
    public int total_page;
}
