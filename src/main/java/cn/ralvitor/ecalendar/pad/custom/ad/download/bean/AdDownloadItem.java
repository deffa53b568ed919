package cn.ralvitor.ecalendar.pad.custom.ad.download.bean;

/**
 * One ad app download tracked by AdDownloadManager: the key it is found by, its progress and the
 * list position it is shown at.
 */
public class AdDownloadItem {
    public String packageName;
    public int progress;
    public int id;
}
