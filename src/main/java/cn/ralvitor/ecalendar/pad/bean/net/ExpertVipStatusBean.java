package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The user's expert and VIP state as the server keeps it. */
public class ExpertVipStatusBean extends BaseResponse {
    public StatusData data;

    public static class StatusData {
        public int expert_status;
        public int vip_status;
        public long vip_expire_date;
    }
}
