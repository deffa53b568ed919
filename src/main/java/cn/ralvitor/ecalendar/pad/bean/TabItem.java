package cn.ralvitor.ecalendar.pad.bean;

/** A tab of a tab strip, known by its id. */
public class TabItem {
    protected int id;

    public TabItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
