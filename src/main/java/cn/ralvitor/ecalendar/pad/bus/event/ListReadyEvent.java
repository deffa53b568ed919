package cn.ralvitor.ecalendar.pad.bus.event;

/** A feed list finished loading. */
public class ListReadyEvent {
}
