package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

/** The users whose private messages are shielded, one page (page) at a time. */
public class PrivateMessageShieldBean extends BaseResponse {
    public ShieldData data = new ShieldData();
    public int page;

    public static class ShieldData {
        public int hasMore;
        public String desc;
        public ArrayList<List> list = new ArrayList<>();
    }

    public static class List {
        public long uid;
        public String name;
        public String avatar;
        public int fansCount;
        public int postCount;
        public boolean isShield;
    }
}
