package cn.ralvitor.ecalendar.pad.bus.event;

/**
 * Calendar data changed. action 0 is a change of one entry (type is its widget kind, id its row,
 * isAllDay and addEvent tell how it changed); action 11 reaches only the record pages. sourceClass
 * names the sender, which ignores its own event.
 */
public class CalendarEvent {
    public int action;
    public String sourceClass = "";
    public int type;
    public int isAllDay;
    public int id;
    public int addEvent;
    public int code;
    public int operation;
    public int table;
    public int subType;
    public int pageId;
    public int alarmType;
    public int dataType;
    public int category;
    public String sender = "";

    public CalendarEvent(int action) {
        this.action = action;
    }

    public CalendarEvent(int action, String sourceClass) {
        this.action = action;
        this.sourceClass = sourceClass;
    }

    public void setParams(int type, int isAllDay, int id) {
        this.type = type;
        this.isAllDay = isAllDay;
        this.id = id;
    }

    public void setAddEvent(int addEvent) {
        this.addEvent = addEvent;
    }
}
