/*
 * Holds the server's answer listing birthday greeting templates, each an id with its text, in the
 * order received.
 */
package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The birthday greeting templates. */
public class BirthSmsListResponseBean extends BaseResponse {
    public List<SmsTemplate> data = new ArrayList<>();

    public static class SmsTemplate {
        public int id;
        public String content;
    }
}
