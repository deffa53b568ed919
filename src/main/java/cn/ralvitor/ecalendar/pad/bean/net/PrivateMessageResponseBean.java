package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The answer to a sent private message: the result for the message of localMsgId. */
public class PrivateMessageResponseBean extends BaseResponse {
    public SendResult data;

    public static class SendResult {
        public int result;
        public String localMsgId;
        public String message;
    }
}
