package cn.ralvitor.ecalendar.pad.bus.event;

/** The feed source tag changed. */
public class SourceTagEvent {
    public String sourceTag;
}
