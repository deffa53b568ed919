/*
 * Holds an activity record with its title, description, join text, link and two counts, and every
 * string starts as empty.
 */
package cn.ralvitor.ecalendar.pad.bean.gson;

public class FishActivityBeanExtend {
    public long id;
    public String title = "";
    public String desc = "";
    public String join_desc = "";
    public String link = "";
    public int join_count ;
    public int user_count ;
}
