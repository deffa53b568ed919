package cn.ralvitor.ecalendar.pad.bus.event;

/** Notice data changed: action 2 deletes; type and dataType tell what changed. */
public class DataChangedEvent {
    public int action;
    public int type;
    public int dataType;
}
