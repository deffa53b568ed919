/*
 * Receives SyncManager's delayed messages on its Looper and moves the work onto a new
 * single-thread executor. what 0 runs SyncTask with id from arg2 and type from arg1, and what 1
 * runs RefreshTask; other values only reach the base handler.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;

class SyncMessageHandler extends Handler {
    final SyncManager syncManager;
    SyncMessageHandler(SyncManager m) {
        syncManager = m;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int id = msg.arg2;
            int type = msg.arg1;
             Executors.newSingleThreadExecutor().execute(new SyncTask(this, id, type));
        } else if (msg.what == 1) {
             Executors.newSingleThreadExecutor().execute(new RefreshTask(this));
        }
        super.handleMessage(msg);
    }
}
