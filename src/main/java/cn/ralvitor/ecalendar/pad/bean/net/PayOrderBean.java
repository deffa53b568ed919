package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** A created order: payment_info is handed to the payment SDK. */
public class PayOrderBean extends BaseResponse {
    public PayOrderData data;

    public static class PayOrderData {
        public String payment_info;
        public Order order;
    }

    public static class Order {
        public long order_id;
        public String pay_method;
        /** 4 when the order is already paid. */
        public int status;
    }
}
