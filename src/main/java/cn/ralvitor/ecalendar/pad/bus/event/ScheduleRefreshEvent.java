package cn.ralvitor.ecalendar.pad.bus.event;

/** Schedules changed; schedule views reload. */
public class ScheduleRefreshEvent {
}
