package cn.ralvitor.ecalendar.pad.bus.event;

/** The tools list changed. */
public class LifeToolsEvent {
}
