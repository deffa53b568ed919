package cn.ralvitor.ecalendar.pad.tools.albumcore.model.event;

/** Bus notice: the local music list changed. */
public class LocalMusicChangedEvent {
}
