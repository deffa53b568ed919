package cn.ralvitor.ecalendar.pad.calendar.cache.today;

import java.io.Serializable;

/** The texts the today card shows, handed to the share page as the extra "today_info". */
public class TodayShareInfo implements Serializable {
    public String solarText;
    public String lunarText;
    public String weekText;
    public String guideText;
    public String guideKeyText;
    public String fortuneScore;
    public String fortuneContent;
    public String fortuneNumber;
    public String fortunePosition;
    public String fortuneColor;
    public String historyText;
    public String noteText;
    public String banner;
}
