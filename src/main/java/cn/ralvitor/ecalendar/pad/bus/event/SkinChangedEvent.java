package cn.ralvitor.ecalendar.pad.bus.event;

/** The skin was applied or removed. */
public class SkinChangedEvent {
}
