/*
 * Holds one related-reading mould: its id and name, its loaded items, and whether more can be
 * loaded.
 */
package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/** A related-reading mould with its items. */
public class MoldBean {
    public boolean hasMore;
    public java.util.ArrayList<LifeItem> items = new java.util.ArrayList<>();
    public int moldId;
    public String moldName = "";
}
