package cn.ralvitor.ecalendar.pad.manager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler that passes its messages to an owner it does not keep alive. */
public class WeakHandler extends Handler {

    private final WeakReference<MessageHandlerCallback> owner;

    public WeakHandler(MessageHandlerCallback owner) {
        this.owner = new WeakReference<MessageHandlerCallback>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandlerCallback callback = owner.get();
        if (callback != null) {
            callback.handlerMessage(msg);
        }
    }
}
