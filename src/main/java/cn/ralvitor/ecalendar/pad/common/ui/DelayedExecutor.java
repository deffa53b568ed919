package cn.ralvitor.ecalendar.pad.common.ui;

import android.os.Handler;

import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;

/** DelayHandler under the name the main screens use. */
public class DelayedExecutor extends DelayHandler {
    public DelayedExecutor() {
    }

    public DelayedExecutor(Handler.Callback callback) {
        super(callback);
    }
}
