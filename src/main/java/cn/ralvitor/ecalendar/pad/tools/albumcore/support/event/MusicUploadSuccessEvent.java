package cn.ralvitor.ecalendar.pad.tools.albumcore.support.event;

/** Bus notice: the user's music finished uploading. */
public class MusicUploadSuccessEvent {
}
