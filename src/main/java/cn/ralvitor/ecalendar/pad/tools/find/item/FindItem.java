/*
 * Mutable holder for one search or collection result. The presenter callbacks fill it from network
 * beans, read its type to decide what a click opens, and order lists by sortTime with the newest
 * first.
 */
package cn.ralvitor.ecalendar.pad.tools.find.item;

//生命家搜索结果的公共Item实体，包含UGC和结构化数据的搜索结果
public class FindItem {

    private long sortTime;//排序时间
    private long id;
    /**
     * The value 256 marks an album item; a click treats any other value as a calendar line type.
     */
    private int type;
    private int status;
    private String title;

    public long getSortTime() {
        return sortTime;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
