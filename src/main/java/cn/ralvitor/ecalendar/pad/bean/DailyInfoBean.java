/*
 * Plain holder of one fortune stick's texts, filled field by field by its users; getName is its
 * only method.
 */
package cn.ralvitor.ecalendar.pad.bean;

/** A fortune stick (qian) of the day: number, level, poem and its readings by topic. */
public class DailyInfoBean {
    public String content = "";
    public String detail = "";
    public String explanation = "";
    public String[] fortunes = new String[10];
    public int id;
    public String[] interpretations = new String[10];
    public String level = "";
    public String luck = "";
    public String name = "";
    public String number = "";
    public String poem = "";
    public int qianId;
    public String remark = "";
    /**
     * sections is the same array object as fortunes, not a copy, so writing an element through
     * either name changes both. Assigning a new array to one of the fields ends the link.
     */
    public String[] sections = fortunes;
    public String story = "";
    public String subTitle = "";
    public String summary = "";
    public String[] tags = new String[10];
    public String title = "";

    public String getName() {
        return name;
    }
}
