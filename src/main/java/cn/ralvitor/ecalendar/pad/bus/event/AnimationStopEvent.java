package cn.ralvitor.ecalendar.pad.bus.event;

/** Running tab animations stop. */
public class AnimationStopEvent {
}
