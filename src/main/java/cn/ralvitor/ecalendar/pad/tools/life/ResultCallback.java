/*
 * Sets the comments activity's result to RESULT_OK (-1) whenever a comment item is changed,
 * inserted or removed; a plain data refresh leaves the result untouched.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class ResultCallback implements CommentAdapter.CommentListener {
    final LifeHotCommentsActivity activity;

    ResultCallback(LifeHotCommentsActivity activity) {
        this.activity = activity;
    }

    public void onDataRefreshed() {
    }

    public void onItemChanged(int position, int replyCount, boolean update) {
        this.activity.setResult(-1);
    }

    public void onItemInserted(int position, int count) {
        this.activity.setResult(-1);
    }

    public void onItemRemoved(int position, int count) {
        this.activity.setResult(-1);
    }
}
