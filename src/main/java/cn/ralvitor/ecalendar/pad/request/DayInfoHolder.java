/*
 * Carries an AdBean together with the position it was created with. Both are fixed at construction
 * and read back through getters.
 */
package cn.ralvitor.ecalendar.pad.request;

import cn.ralvitor.ecalendar.pad.bean.AdBean;

public class DayInfoHolder {
    private int position;
    private AdBean item;
    private int index;
    private int total;

    public DayInfoHolder(int position, AdBean item) {
        this.position = position;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public AdBean getItem() {
        return item;
    }

    public int getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }
}
