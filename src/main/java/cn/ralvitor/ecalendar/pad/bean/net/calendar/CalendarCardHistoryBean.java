package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import java.util.List;

/** The "this day in history" card: the date and what happened on it in past years. */
public class CalendarCardHistoryBean {
    private String date;
    private List<ContentsBean> contents;

    public String getDate() {
        return date;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    /** One event: its year text and what happened. */
    public static class ContentsBean {
        private String date;
        private String content;

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
