package cn.ralvitor.ecalendar.pad.feature.calendar.view.event;

/** The calendar card list changed. */
public class CardUpdateEvent {
}
