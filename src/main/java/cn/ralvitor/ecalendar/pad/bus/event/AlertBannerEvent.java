package cn.ralvitor.ecalendar.pad.bus.event;

/** Asks the calendar page to show its alert banner. */
public class AlertBannerEvent {
}
