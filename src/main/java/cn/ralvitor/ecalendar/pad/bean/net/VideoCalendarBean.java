package cn.ralvitor.ecalendar.pad.bean.net;

/** The video calendar ad shown on a day, kept as JSON so it is shown once a day. */
public class VideoCalendarBean {
    public String date;
    public String id;

    public VideoCalendarBean(String date, String id) {
        this.date = date;
        this.id = id;
    }
}
