package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

/**
 * Marks the header's comment and focus entries with a dot when the newest stored message of that
 * kind is newer than the one last seen on its second-level screen.
 */
class UnreadCountLoader implements Runnable {
    final LifeMessageActivity activity;

    UnreadCountLoader(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Kinds 1 and 6 are comments and replies, 2 and 8 focus and praise (as NotebookLoadRunnable sorts them).
        long newestComment = activity.messageDatabase.getLatestMessageTime(1, 6);
        long newestFocus = activity.messageDatabase.getLatestMessageTime(2, 8);
        final boolean commentUnread = newestComment > activity.calendarSettings.getLatestMsgTimeForCommentAndReply();
        final boolean focusUnread = newestFocus > activity.calendarSettings.getLatestMsgTimeForFocusAndPraise();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.commentDot.setVisibility(commentUnread ? View.VISIBLE : View.GONE);
                activity.focusDot.setVisibility(focusUnread ? View.VISIBLE : View.GONE);
            }
        });
    }
}
