/*
 * Extends BaseResponse with a StatusResult whose list pairs each user_key with an int
 * attention_status; no map is built, so a lookup by key must scan the list.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class FollowStatusBean extends BaseResponse {
    public StatusResult data;

    public static class StatusResult{
        public List<FollowBean> attention_status_list;
    }

    public static class FollowBean {
        public int    attention_status;
        public String user_key;
    }
}
