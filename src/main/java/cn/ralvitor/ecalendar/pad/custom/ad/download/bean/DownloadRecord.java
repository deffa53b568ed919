package cn.ralvitor.ecalendar.pad.custom.ad.download.bean;

import java.io.Serializable;

/**
 * Serializable record pairing a download URL with a state and a priority; the two-argument
 * constructor leaves priority at 0.
 */
public class DownloadRecord implements Serializable {
    public int priority;
    public int state;
    public String url;

    public DownloadRecord() {}

    public DownloadRecord(String argUrl, int argState) {
        url = argUrl;
        state = argState;
    }
}
