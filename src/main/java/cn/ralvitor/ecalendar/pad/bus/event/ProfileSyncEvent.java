package cn.ralvitor.ecalendar.pad.bus.event;

/** The profile was synced. */
public class ProfileSyncEvent {
}
