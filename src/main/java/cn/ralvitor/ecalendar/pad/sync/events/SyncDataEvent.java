package cn.ralvitor.ecalendar.pad.sync.events;

/** Synced data arrived. */
public class SyncDataEvent {
}
