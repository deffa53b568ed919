package cn.ralvitor.ecalendar.pad.bus.event;

/** The search history changed. */
public class HistoryChangedEvent {
}
