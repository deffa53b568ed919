package cn.ralvitor.ecalendar.pad.bus.event;

/** The month view redraws its current month. */
public class MonthRefreshEvent {
}
