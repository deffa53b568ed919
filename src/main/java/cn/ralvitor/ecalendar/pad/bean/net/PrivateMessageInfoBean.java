package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

/** One page (page) of a private-message conversation, newest first, and the other user's badges. */
public class PrivateMessageInfoBean extends BaseResponse {
    public InfoData data;
    public int page;

    public static class InfoData {
        /** 2 when the conversation is shielded. */
        public int shield;
        public int hasMore;
        /** The send time to pass for the next older page. */
        public long nextCursor;
        public ArrayList<PrivateMessageItemBean> list = new ArrayList<>();
        public OtherInfo otherInfo;
    }

    public static class OtherInfo {
        public int expert;
        public int vip;
        public String userKey;
    }
}
