/*
 * Pairs one ad with its type, position, timestamp and status, which starts at -1.
 */
package cn.ralvitor.ecalendar.pad.bean;

public class AdRecord {
    /** 广告 */
    public AdDexBean ad = new AdDexBean();
    public int type;
    public int position;
    public long timestamp;
    public int status = -1;
}
