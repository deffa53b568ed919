package cn.ralvitor.ecalendar.pad.tools.find.bus.event;

/**
 * Posted when the user's records in the find/life section changed; the mine page reloads its
 * record counts.
 */
public class LifeFindEvent {
}
