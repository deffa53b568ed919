package cn.ralvitor.ecalendar.pad.feature.data.update.event;

/** The app's data was upgraded to the new version at start-up. */
public class DataUpdatedEvent {
}
