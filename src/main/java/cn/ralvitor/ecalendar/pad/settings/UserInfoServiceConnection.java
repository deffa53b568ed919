/*
 * Sets up the Messenger pair the activity uses to exchange messages with a bound service.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class UserInfoServiceConnection implements ServiceConnection {
    final UserInfoSettingsActivity activity;

    UserInfoServiceConnection(UserInfoSettingsActivity userInfoSettingsActivity) {
        this.activity = userInfoSettingsActivity;
    }

    /**
     * serviceMessenger sends to the bound service. clientMessenger wraps the activity handler, so
     * messages sent to it land in that handler.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.serviceMessenger = new Messenger(service);
        this.activity.clientMessenger = new Messenger(this.activity.handler);
        this.activity.isServiceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // On disconnect both messengers are dropped, and isServiceBound keeps its value.
        this.activity.serviceMessenger = null;
        this.activity.clientMessenger = null;
    }
}
