package cn.ralvitor.ecalendar.pad.refactoring.gson.bean;

/** The guide data of a new record. */
public class RecordGuideNetBean {
    public PreloadData data;

    /** A record suggested by the guide; all values come as text from the server. */
    public static class PreloadData {
        public String title = "";
        public String advance = "";
        public String cycle_type = "";
        public String cycle_week = "";
        public String is_normal = "";
        public String start_time = "";
    }
}
