package cn.ralvitor.ecalendar.pad.bean;

/** A banner message of the main screen: info.type 1 shows the tab point, 2 nothing, 3 the text, 4 the image. */
public class BannerInfo {
    public Info info;

    public static class Info {
        public int type;
        public String content;
    }
}
