/*
 * Response whose data holds a single int comment_id.
 */
package cn.ralvitor.ecalendar.pad.bean.net.video;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class VideoCommentResultBean extends BaseResponse {
    public CommentResult data;

    /**
     * Non-static inner class, so creating one needs an enclosing VideoCommentResultBean instance.
     */
    public class CommentResult {
        public int comment_id;
    }
}
