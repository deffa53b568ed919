package cn.ralvitor.ecalendar.pad.bus.event;

/**
 * Calendar data changed. action 0 is a change of one entry as SyncManager.sync gets it: type is its
 * flag (5 added, 6 edited, 7 deleted), isAllDay its lineType, id its subCatId; action 11 reaches
 * only the record pages. sourceClass names the sender, which ignores its own event.
 */
public class CalendarEvent {
    public int action;
    public String sourceClass = "";
    public int type;
    public int isAllDay;
    public int id;
    public int addEvent;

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
