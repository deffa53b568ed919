package cn.ralvitor.ecalendar.pad.bus.event;

/** The tab page became editable or not. */
public class PageEditEvent {
    public static final int NOT_EDITABLE = 0;
    public static final int EDITABLE = 1;

    public int state;

    public PageEditEvent(int state) {
        this.state = state;
    }
}
