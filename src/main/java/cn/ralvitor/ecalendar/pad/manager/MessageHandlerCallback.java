/*
 * Single-method callback that receives an android.os.Message and handles it as the implementer
 * decides.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.os.Message;

public interface MessageHandlerCallback {

    /**
     * 处理消息
     */
    void handlerMessage(Message msg);
}
