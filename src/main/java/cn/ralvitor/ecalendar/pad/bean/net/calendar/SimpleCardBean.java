/*
 * Carries just a card id and its hide_status, both set once through the constructor.
 */
package cn.ralvitor.ecalendar.pad.bean.net.calendar;

public class SimpleCardBean {
	public int id;
	public int hide_status;

    public SimpleCardBean(int id, int hide_status) {
        this.id = id;
        this.hide_status = hide_status;
    }
}
