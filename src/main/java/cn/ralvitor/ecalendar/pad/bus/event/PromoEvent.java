package cn.ralvitor.ecalendar.pad.bus.event;

/** A promotion notice arrived. */
public class PromoEvent {
}
