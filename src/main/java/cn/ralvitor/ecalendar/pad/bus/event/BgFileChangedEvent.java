package cn.ralvitor.ecalendar.pad.bus.event;

/** The home background file was replaced. */
public class BgFileChangedEvent {
}
