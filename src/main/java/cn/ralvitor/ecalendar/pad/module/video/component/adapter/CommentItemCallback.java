/*
 * CommentItemHolder.CommentCallback set on each bound comment row; it holds the adapter and that
 * row's comment and overrides no methods itself.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.tools.life.CommentItemHolder;

class CommentItemCallback implements CommentItemHolder.CommentCallback {
    final CommentAdapter adapter;
    final CommentBean comment;

    CommentItemCallback(CommentAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
}
