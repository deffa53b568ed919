package cn.ralvitor.ecalendar.pad.bus.event;

/** Playback state of an audio item changed; playId names whose item (0 a course, 1 the night radio). */
public class PlayStateEvent {
    public int playId;
}
