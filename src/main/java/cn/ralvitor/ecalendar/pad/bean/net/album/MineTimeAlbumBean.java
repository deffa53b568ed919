/*
 * An album row of the mixed time list; its constructor fixes item type 1, which
 * MineTimeBaseBean.getItemType returns to pick the album row.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

/** An album of the user; state 0 is under review, 1 published. */
public class MineTimeAlbumBean extends MineTimeBaseBean {
    private int id;
    private int state;
    private String title;
    private int type;
    private String cover;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    /**
     * state, title and cover have setters, so a row can be updated in place without reloading the
     * list.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public MineTimeAlbumBean() {
        itemType = 1;
    }
}
