package cn.ralvitor.ecalendar.pad.bean;

/** An extra setting row of a sync answer, applied by CalendarDatabase.applySyncExtra. */
public class SyncExtraBean {
}
