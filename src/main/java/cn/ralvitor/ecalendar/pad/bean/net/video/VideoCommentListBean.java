/*
 * Response wrapper pairing an int total with a list of CommentBean entries. total is set on its
 * own and is not derived from the list's size.
 */
package cn.ralvitor.ecalendar.pad.bean.net.video;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class VideoCommentListBean extends BaseResponse {

    private int total;
    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
