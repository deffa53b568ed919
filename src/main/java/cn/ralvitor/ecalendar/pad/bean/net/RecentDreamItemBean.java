package cn.ralvitor.ecalendar.pad.bean.net;

/** A dream of the second level, with the id of its first-level category. */
public class RecentDreamItemBean {
    public int id;
    public String name;
    public int parentId;
}
