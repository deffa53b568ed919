/*
 * Pairs a category id and name with a selected flag; all three have setters.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

/** A music or template category. */
public class AlbumTypeBean {
    private int id;
    private String name;
    /**
     * False by default, so no category starts selected unless a caller sets one.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
