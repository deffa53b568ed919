package cn.ralvitor.ecalendar.pad.bean;

/** A dream keyword or category of the dream dictionary. */
public class DreamItem {
    public int id;
    public String name = "";

    public DreamItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
