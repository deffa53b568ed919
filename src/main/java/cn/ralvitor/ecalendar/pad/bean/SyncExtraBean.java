package cn.ralvitor.ecalendar.pad.bean;

/** A notebook group row of a sync answer, applied by CalendarDatabase.applySyncExtra. */
public class SyncExtraBean extends NoteBookSyncBean {
}
