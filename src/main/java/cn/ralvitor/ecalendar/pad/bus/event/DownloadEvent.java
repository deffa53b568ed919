package cn.ralvitor.ecalendar.pad.bus.event;

/** A download of url changed state (status 0 started, 1 finished). */
public class DownloadEvent {
    public int type;
    public int status;
    public String url = "";
}
