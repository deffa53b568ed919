package cn.ralvitor.ecalendar.pad.ads.kuaima;

import java.util.ArrayList;
import java.util.List;

/**
 * One kuaima ad as the ad server sends it: texts, images and the app to download, plus the
 * reports the ad owes its server. The reports go through the SDK that made the ad.
 */
public abstract class KuaiMaAdData {
    public String title;
    public String desc;
    public String contact;
    public String buttonText;
    public String imgUrl;
    public String iconUrl;
    public ArrayList<String> imageList;
    public String adType;
    /** 2: the ad downloads an app; 1: it opens a page. */
    public int actionType;
    public String sourceIcon;
    public AdResponse response;

    public abstract void setTouchInfo(long time, float downX, float downY, float upX, float upY);

    public abstract boolean isDownloading();

    public abstract void pauseDownload();

    public abstract void handleClick(boolean fromVideo);

    public abstract void onClick(boolean fromVideo);

    public abstract void reportShow(boolean fromVideo, int type);

    public abstract void reportExposure();

    public abstract void reportClick();

    public abstract void reportVideoEvent(long time, int event, float progress, int durationSeconds);

    public static class AdResponse {
        public List<Item> items;
    }

    public static class Item {
        public Creative creative;
    }

    public static class Creative {
        public List<Material> materials;
    }

    public static class Material {
        public App app;
    }

    public static class App {
        public String downloadUrl;
    }
}
