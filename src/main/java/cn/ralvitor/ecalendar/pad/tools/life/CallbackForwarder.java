/*
 * Forwards each comment item action, with both integers unchanged, to the adapter's listener, and
 * drops it when no listener is set.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class CallbackForwarder implements CommentItemHolder.CommentActionListener {
    final CommentAdapter owner;

    CallbackForwarder(CommentAdapter commentAdapter) {
        this.owner = commentAdapter;
    }

    @Override
    public void onItemAction(int i, int i2) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemAction(i, i2);
        }
    }
}
