/*
 * Click handler bound to one list position. It looks up the comment at that position three owners
 * up and passes its id and the position to onCommentClick.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

class CommentAdapterDeleteClickListener implements View.OnClickListener {
    final CommentMenuListener owner;
    final int position;

    CommentAdapterDeleteClickListener(CommentMenuListener commentMenuListener, int i) {
        this.owner = commentMenuListener;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.owner.owner.owner.onCommentClick(((CommentBean) this.owner.owner.owner.list.get(this.position)).id, this.position);
    }
}
