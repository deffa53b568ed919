package cn.ralvitor.ecalendar.pad.sync.event;

/** The WeChat token arrived and was stored in CalendarSyncManager. */
public class WeixinAuthEvent {
}
