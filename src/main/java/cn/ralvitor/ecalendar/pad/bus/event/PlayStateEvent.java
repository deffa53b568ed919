package cn.ralvitor.ecalendar.pad.bus.event;

/** Playback state of an audio item changed. */
public class PlayStateEvent {
    public int type;
    public int state;
    public long playId;
}
