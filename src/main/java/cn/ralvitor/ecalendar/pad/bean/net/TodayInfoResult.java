package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The today page answer (read with Gson): the guide, this day in history, the selected post and wishes. */
public class TodayInfoResult extends BaseResponse {
    private TodayInfo data;

    public TodayInfo getData() {
        return data;
    }

    public static class TodayInfo {
        public TodayGuide today_guide;
        public TodayHistory today_history;
        public TodaySelectBean today_select;
        public WishInfo wish_info;
    }

    /** The guide sentence of the day and its keyword. */
    public static class TodayGuide {
        public String content;
        public String keyword;
    }

    /** An event of this day in history and its page. */
    public static class TodayHistory {
        public String content;
        public String url;
    }

    public static class TodaySelectBean {
        public HeadLine headline;

        /** The post chosen for today. */
        public static class HeadLine {
            public long post_id;
            public String title;
            public boolean isVideo;
            public int rcmd_tag_type;
            public String contact_scheme;
            public int nativeId;
            public long coll_id;
            public int lineType;
        }
    }

    /** Whether the user's wishes got new praise. */
    public static class WishInfo {
        public boolean new_praise;
    }
}
