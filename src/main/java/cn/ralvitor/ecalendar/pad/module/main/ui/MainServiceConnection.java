/*
 * Connects MainActivity to a bound service through Messenger. On connect it stores a messenger for
 * sending and one that wraps mainHandler for replies. On disconnect it clears both, which makes
 * sendServiceMessage a no-op.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
        // Replies from the service are delivered to mainHandler on that handler's thread.
        activity.replyMessenger = new Messenger(activity.mainHandler);
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceMessenger = null;
        activity.replyMessenger = null;
    }
}
