package cn.ralvitor.ecalendar.pad.bus.event;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/** An item of a life list was long-pressed: with its position in the list, or with the tag of the list it is in. */
public class LifeItemClickEvent {
    public LifeItem lifeItem;
    public int position = -1;
    public String tag;

    public LifeItemClickEvent(LifeItem lifeItem, int position) {
        this.lifeItem = lifeItem;
        this.position = position;
    }

    public LifeItemClickEvent(LifeItem lifeItem, String tag) {
        this.lifeItem = lifeItem;
        this.tag = tag;
    }
}
