package cn.ralvitor.ecalendar.pad.sync.event;

/** The signed-in account changed. */
public class AccountChangedEvent {
    public int value;
}
