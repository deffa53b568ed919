/*
 * Lets the comment adapter tell KnowClassDetailActivity when its list has become empty, so the
 * activity updates its empty-comment state; removals are ignored.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.know.adapter.CommentAdapter;

// 评论适配器回调
class ClassDetailAdapterCallback implements CommentAdapter.CommentListener {

    final KnowClassDetailActivity activity;

    ClassDetailAdapterCallback(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentRemoved(int k, int result) {
    }

    @Override
    public void onEmpty() {
        activity.updateCommentEmpty();
    }
}
