/*
 * Category id and its display name.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class CategoryBean {
    public long id;
    public String name;
}
