package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Stores the messenger for sending to the bound service. Replies come back through the activity's
 * handler.
 */
class HomepageServiceConnection implements ServiceConnection {
    final HomepageActivity activity;

    HomepageServiceConnection(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        activity.serviceMessenger = new Messenger(iBinder);
        activity.replyMessenger = new Messenger(activity.mainHandler);

        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the messengers are cleared here and serviceBound is left unchanged, so check
        // serviceMessenger for null before sending.
        activity.serviceMessenger = null;
        activity.replyMessenger = null;
    }
}
