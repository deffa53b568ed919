/*
 * Extends BaseResponse with a ShortMessageData of six String fields; send_time is text too, so any
 * date handling must parse it first.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class ShortMessageBean extends BaseResponse {

    public ShortMessageData data;

    public static class ShortMessageData {
        public String user_name;
        public String relation;
        public String send_time;
        public String city_key;
        public String city_name;
        public String phone;
    }
}
