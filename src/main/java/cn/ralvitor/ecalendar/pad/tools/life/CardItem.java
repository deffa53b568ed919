package cn.ralvitor.ecalendar.pad.tools.life;

/**
 * One row of the life timeline and feed lists: the view type the adapters switch on and the row's
 * data (a CardData group or a LifeItem).
 */
public class CardItem {
    public int type;
    public Object data;
}
