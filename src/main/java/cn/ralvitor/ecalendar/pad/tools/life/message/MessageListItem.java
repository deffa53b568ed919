package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;

/**
 * A row of the private chat: type 0 a time line, 1 a tip text, 2 a message of this user, 3 one of
 * the other user (bean). localId orders the rows and is the send time of a message.
 */
class MessageListItem {
    int type;
    String text;
    long localId;
    PrivateMessageItemBean bean;
}
