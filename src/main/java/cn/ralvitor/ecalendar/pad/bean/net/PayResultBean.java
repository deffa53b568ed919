package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The state of an order; pay_status 1 means paid. */
public class PayResultBean extends BaseResponse {
    public PayResult data;

    public static class PayResult {
        public int pay_status;
    }
}
