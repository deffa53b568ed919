package cn.ralvitor.ecalendar.pad.bus.event;

/** The calendar display mode changed. */
public class CalendarModeEvent {
}
