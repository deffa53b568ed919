/*
 * Holds UserInfoCenterActivity's link to a bound service. On connect it wraps the binder in a
 * Messenger for sending, builds a second Messenger around the activity's handler for replies, and
 * marks the activity as bound.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerServiceConnection implements ServiceConnection {
    final UserInfoCenterActivity activity;

    MessengerServiceConnection(UserInfoCenterActivity this$0) {
        this.activity = this$0;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.serviceMessenger = new Messenger(service);
        this.activity.replyMessenger = new Messenger(this.activity.handler);
        this.activity.isBound = true;
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName className) {
        // Only the two messengers are cleared on disconnect; isBound keeps its value.
        this.activity.serviceMessenger = null;
        this.activity.replyMessenger = null;
    }
}
