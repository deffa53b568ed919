/*
 * Holds two CommentBean objects as one hot-comment item. Both are set at construction and can each
 * be replaced later through its setter.
 */
package cn.ralvitor.ecalendar.pad.bean.net.video;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

/*
由两条评论组成的热评数据对象
 */
public class VideoHotCommentBean {

    private CommentBean firstCommentBean;
    private CommentBean secondCommentBean;

    /**
     * Neither argument is checked, so either one may be stored as null, giving a pair with a
     * single comment.
     */
    public VideoHotCommentBean(CommentBean firstCommentBean, CommentBean secondCommentBean) {
        this.firstCommentBean = firstCommentBean;
        this.secondCommentBean = secondCommentBean;
    }

    public CommentBean getFirstCommentBean() {
        return firstCommentBean;
    }

    public CommentBean getSecondCommentBean() {
        return secondCommentBean;
    }

    public void setFirstCommentBean(CommentBean firstCommentBean) {
        this.firstCommentBean = firstCommentBean;
    }

    public void setSecondCommentBean(CommentBean secondCommentBean) {
        this.secondCommentBean = secondCommentBean;
    }
}
