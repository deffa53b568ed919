package cn.ralvitor.ecalendar.pad.bean.event;

/** The period (menstrual cycle) settings were synced. */
public class PeriodChangedEvent {
}
