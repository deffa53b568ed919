package cn.ralvitor.ecalendar.pad.settings.skin;

import java.util.ArrayList;

/** The online skin list as loaded so far: its rows, the last page loaded and the page count. */
public class SkinPageInfo {
    public final ArrayList<SkinItem> items = new ArrayList<>();
    private int page = 1;
    private int total = 1;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
