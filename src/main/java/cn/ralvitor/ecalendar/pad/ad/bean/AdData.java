package cn.ralvitor.ecalendar.pad.ad.bean;

/** One ad from the ad server. */
public class AdData {
    public AdContentList contentList;

    /** Forgets the loaded ad. */
    public void clear() {
        contentList = null;
    }
}
