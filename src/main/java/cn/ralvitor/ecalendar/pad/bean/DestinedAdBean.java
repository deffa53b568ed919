package cn.ralvitor.ecalendar.pad.bean;

import java.util.ArrayList;

/** The destined-people card of the fortune page: its tag, description and the people shown. */
public class DestinedAdBean {
    public String tag = "";
    public String description = "";
    public ArrayList<DestinedAdItem> items = new ArrayList<>();

    /** One person of the card: name, sex, avatar and wish. */
    public static class DestinedAdItem {
        public String name = "";
        public int sex;
        public String picPath = "";
        public String wish = "";
    }
}
