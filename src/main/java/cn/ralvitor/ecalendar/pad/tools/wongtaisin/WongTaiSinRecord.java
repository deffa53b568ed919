package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

/**
 * A row of the fortune-draw table as CalendarDatabase reads and writes it (columns id, qianId,
 * qianNum, xiongji, timestamp, unlock); timeText is the draw time as yyyy-MM-dd HH:mm.
 */
public class WongTaiSinRecord {
    public int id;
    public int qianId;
    public String qianNum = "";
    public String xiongji = "";
    public long timestamp;
    public String timeText = "";
    public int unlock;
}
