package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The answer of the GDT ad request (read with Gson): msg "success" and the ad to show. */
public class GdtAdResultBean extends BaseResponse {
    private String msg;
    private Result data;

    public String getMsg() {
        return msg;
    }

    public Result getData() {
        return data;
    }

    /** The ad: its id, start time and the urls to call on click and on view. */
    public static class Result {
        private long id;
        private long start_time;
        private String click_url;
        private String impression_url;

        public long getId() {
            return id;
        }

        public long getStart_time() {
            return start_time;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getImpression_url() {
            return impression_url;
        }
    }
}
