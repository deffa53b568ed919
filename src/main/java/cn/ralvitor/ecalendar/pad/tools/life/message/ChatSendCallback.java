package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import com.android.volley.VolleyError;

/**
 * Applies the server's answer to the sent text message of localMsgId, as sendImageMessage does
 * for images: result 1 saves and drops it from pendingMessages, 2 to 4 append the server's note.
 */
class ChatSendCallback extends NetRequest.JsonCallback<PrivateMessageResponseBean> {
    final LifePrivateMessageChatActivity activity;
    final String localMsgId;

    ChatSendCallback(LifePrivateMessageChatActivity activity, String localMsgId) {
        this.activity = activity;
        this.localMsgId = localMsgId;
    }

    @Override
    public void checkSession(PrivateMessageResponseBean response) {
        super.checkSession(response);
        MessageListItem item = activity.pendingMessages.get(localMsgId);
        if (item == null) {
            return;
        }
        if (response.status != 1000) {
            item.bean.status = 101;
            activity.messageHandler.sendEmptyMessage(8);
            activity.messageHandler.obtainMessage(9, response.desc).sendToTarget();
            return;
        }
        item.bean.status = response.data.result;
        if (item.bean.status == 1) {
            activity.saveMessageToDb(activity.pendingMessages.get(response.data.localMsgId));
            activity.pendingMessages.remove(response.data.localMsgId);
            activity.messageHandler.sendEmptyMessage(8);
        } else if (item.bean.status == 4 || item.bean.status == 3 || item.bean.status == 2) {
            activity.runOnUiThread(new MessageAppendRunnable(activity, response));
        }
    }

    @Override
    public void onError(VolleyError e) {
        // 4 is msgSendFailed: the item is marked failed so it can be resent.
        activity.messageHandler.obtainMessage(4, localMsgId).sendToTarget();
    }
}
