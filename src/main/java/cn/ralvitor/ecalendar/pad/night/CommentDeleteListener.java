/*
 * Handles the confirm button of the delete dialog. It keeps the comment chosen when the menu
 * opened and asks the menu listener's activity to remove it.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

class CommentDeleteListener implements View.OnClickListener {
    final CommentMenuListener menuListener;
    final CommentBean comment;

    CommentDeleteListener(CommentMenuListener menuListener, CommentBean bean) {
        this.menuListener = menuListener;
        this.comment = bean;
    }

    @Override
    public void onClick(View view) {
        menuListener.activity.removeComment(comment);
    }
}
