package cn.ralvitor.ecalendar.pad.bean.net.search;

/** A keyword of the search page: type 1 for a local history entry, 2 for a hot search. */
public class SearchBaseBean {
    private String keyword;
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
