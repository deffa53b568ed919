/*
 * Holds one activity list entry; its strings start as empty, so a JSON key that is missing leaves
 * an empty string rather than null.
 */
package cn.ralvitor.ecalendar.pad.bean.gson;

public class FishActivityItemBean {
    public String top_desc = "";
    public String type = "";
    public String link = "";
    public long id;
    public String title = "";
    public String desc = "";
    public String image = "";
    public int sort;
}
