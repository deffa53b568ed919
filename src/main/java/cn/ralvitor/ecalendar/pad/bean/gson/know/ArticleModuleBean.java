/*
 * A named module of articles with a layout and a category; tongji_index starts at 1 and arts may
 * be null.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class ArticleModuleBean {
    public String name;
    public int tongji_index = 1;
    public long cat_id;
    public int layout;
    public PagingBean arts ;
}
