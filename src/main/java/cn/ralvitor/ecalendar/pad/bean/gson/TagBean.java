/*
 * Pairs a tag id with its name, and the name starts as empty.
 */
package cn.ralvitor.ecalendar.pad.bean.gson;

public class TagBean {
    public int id;
    public String name = "";
}
