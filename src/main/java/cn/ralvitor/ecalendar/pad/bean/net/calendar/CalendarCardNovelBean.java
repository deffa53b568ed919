package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import java.util.List;

/** The novel card: the novel charts it lists. */
public class CalendarCardNovelBean {
    private List<NovelBangsBean> novel_bangs;

    public List<NovelBangsBean> getNovel_bangs() {
        return novel_bangs;
    }

    /** A novel chart and the page it opens. */
    public static class NovelBangsBean {
        private String action_url;
        private String title;

        public String getAction_url() {
            return action_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
