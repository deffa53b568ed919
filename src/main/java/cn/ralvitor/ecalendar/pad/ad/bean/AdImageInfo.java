package cn.ralvitor.ecalendar.pad.ad.bean;

import java.util.ArrayList;

/** The app an ad offers for download, and the tracking URLs to call along the way. */
public class AdImageInfo {
    public String key;
    public String packageName;
    public ArrayList<String> urls;
    public ArrayList<String> downloadSuccessUrls;
    public ArrayList<String> installStartUrls;
    public ArrayList<String> installSuccessUrls;
    public String installTrackKey;
}
