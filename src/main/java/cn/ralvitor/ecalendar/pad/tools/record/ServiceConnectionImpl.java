/*
 * Holds the messengers for the bound service. On connect it wraps the binder for sending and the
 * activity's dataLoader for replies, then sets bound. On disconnect both messengers become null.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class ServiceConnectionImpl implements ServiceConnection
{
    final UGCDataListActivity activity;

    ServiceConnectionImpl(UGCDataListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        activity.serviceMessenger = new Messenger(service);
        // Replies are delivered to dataLoader.
        this.activity.replyMessenger = new Messenger(activity.dataLoader);
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        this.activity.serviceMessenger = null;
        this.activity.replyMessenger = null;
    }
}
