package cn.ralvitor.ecalendar.pad.ad.bean;

import java.util.List;

/** The contents of an ad as the ad server sends them. */
public class AdContentList {
    public List<Item> items;

    public static class Item {
        public Content content;
    }

    public static class Content {
        public List<Resource> resources;
    }

    public static class Resource {
        public App app;
    }

    public static class App {
        public String packageName;
    }
}
