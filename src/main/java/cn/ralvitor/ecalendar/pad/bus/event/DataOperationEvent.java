package cn.ralvitor.ecalendar.pad.bus.event;

/** A list item was recovered (type 1) or deleted (type 2). */
public class DataOperationEvent {
    public int type;
    public int position;

    public DataOperationEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
