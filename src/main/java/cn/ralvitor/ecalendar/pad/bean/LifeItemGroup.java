package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/** A group of related life items. */
public class LifeItemGroup {
    public java.util.ArrayList<LifeItem> items = new java.util.ArrayList<>();
}
