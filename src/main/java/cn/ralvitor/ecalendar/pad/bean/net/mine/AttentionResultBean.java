/*
 * Extends BaseResponse with a page of AttentionBean entries. start_time appears both on the outer
 * bean and inside AttentionResult, and nothing here links the two.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class AttentionResultBean extends BaseResponse {

    public AttentionResult data;
    public long start_time;

    public static class AttentionResult {
        public boolean has_more;
        public long start_time;
        public List<AttentionBean> list;
        public long total_count;
    }
}
