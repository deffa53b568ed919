package cn.ralvitor.ecalendar.pad.feature.calendar.view.event;

/** The calendar cards are to be loaded again. */
public class CardReloadEvent {
}
