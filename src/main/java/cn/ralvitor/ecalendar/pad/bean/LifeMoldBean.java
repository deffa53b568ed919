package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/** A page of a content mould (topic list). */
public class LifeMoldBean {
    public boolean hasMore;
    public java.util.ArrayList<LifeItem> items = new java.util.ArrayList<>();
    public int moldId;
    public String moldName = "";
}
