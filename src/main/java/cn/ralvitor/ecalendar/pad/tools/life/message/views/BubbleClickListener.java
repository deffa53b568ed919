/*
 * Handles taps on a chat row's image area: if that ChatMessageView holds a message and a retry
 * listener, it passes the message's two ids to onResend.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message.views;

import android.view.View;

class BubbleClickListener implements View.OnClickListener {

    final ChatMessageView chatView;


    BubbleClickListener(ChatMessageView chatMessageView) {
        chatView = chatMessageView;
    }

    @Override
    public void onClick(View v) {
        if (chatView.message != null && chatView.retryListener != null) {
            chatView.retryListener.onResend(chatView.message.messageId, chatView.message.localMsgId);
        }
    }
}
