package cn.ralvitor.ecalendar.pad.feature.calendar.data.event;

/** The calendar's local data has been prepared at start-up. */
public class DataReadyEvent {
}
