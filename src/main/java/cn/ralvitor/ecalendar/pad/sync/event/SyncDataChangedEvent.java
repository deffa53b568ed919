package cn.ralvitor.ecalendar.pad.sync.event;

/** Synced data changed on the device. */
public class SyncDataChangedEvent {
}
