package cn.ralvitor.ecalendar.pad.bus.event;

/** The main background is loaded again. */
public class MainBgRefreshEvent {
}
