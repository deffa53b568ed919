/*
 * Relays a CommentMenu action (position and action type) to HotCommentView's actionListener, doing
 * nothing when none is set.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class ForwardScrollListener implements CommentMenu.CommentActionListener {
    final HotCommentView owner;

    ForwardScrollListener(HotCommentView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(int selectedPosition, int actionType) {
        if (owner.actionListener != null) {
            owner.actionListener.onAction(selectedPosition, actionType);
        }
    }
}
