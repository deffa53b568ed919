package cn.ralvitor.ecalendar.pad.bean;

/**
 * An entry of the notice manager head: name, description, icon (resource and skin file name), pos of
 * the entry (0-5, which also picks its ad slot), the record type it opens (-1 none) and whether it is
 * marked as new.
 */
public class EntryBean {
    public String name = "";
    public String desc = "";
    public int iconRes;
    public int pos;
    public int type;
    public boolean isNew;
    public String iconName = "";

    public EntryBean(String name, String desc, int iconRes, int pos, int type, boolean isNew, String iconName) {
        this.name = name;
        this.desc = desc;
        this.iconRes = iconRes;
        this.pos = pos;
        this.type = type;
        this.isNew = isNew;
        this.iconName = iconName;
    }
}
