package cn.ralvitor.ecalendar.pad.bus.event;

/** The holiday schedule was updated. */
public class HolidayUpdatedEvent {
}
