/*
 * Extends BaseResponse with one page of CommentBean items plus has_more, start_time and
 * total_count; total_count is a long, and nothing here ties it to the list size.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class HomeCommentsBean extends BaseResponse {

    public CommentListBean data;

    public static class CommentListBean {
        public boolean            has_more;
        public long               start_time;
        public List<CommentBean> list;
        public long               total_count;
    }
}
