package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** A private message: type 1 text, 2 image; localMsgId ties a sent message to the server's answer. */
public class PrivateMessageItemBean extends BaseResponse {
    public long messageId;
    public String localMsgId;
    public long sendTime;
    public int type;
    public Message message;
    public UserInfo userInfo;

    public static class Message {
        public String content;
        public String width;
        public String height;
    }

    public static class UserInfo {
        public long sender;
        public String name;
        public String avatar;
    }
}
