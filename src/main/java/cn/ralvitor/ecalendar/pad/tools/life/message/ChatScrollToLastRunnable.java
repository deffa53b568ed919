package cn.ralvitor.ecalendar.pad.tools.life.message;

/** Scrolls the chat list to its last row, after the soft keyboard has resized the window. */
class ChatScrollToLastRunnable implements Runnable {
    final LifePrivateMessageChatActivity activity;

    ChatScrollToLastRunnable(LifePrivateMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatListView.smoothScrollToPosition(activity.chatListView.getHeaderViewsCount()
                + activity.messageList.size() - 1);
    }
}
