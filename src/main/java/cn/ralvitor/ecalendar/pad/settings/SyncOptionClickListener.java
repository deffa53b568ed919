/*
 * Runs when the continue button of case 16's confirmation in SettingsMessageHandler is pressed. It
 * clears the stored session for the sync type it was given, then calls startClearAccount on the
 * settings activity. Types 1 to 5 each call clearSession on the matching auth or sync manager
 * singleton, built from the application context. Type 6 clears a token store instead, and any
 * other value clears nothing.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import cn.ralvitor.ecalendar.pad.sync.info.XiaoMiTokenStore;

class SyncOptionClickListener implements View.OnClickListener {
    final SettingsMessageHandler owner;
    final int syncType;

    /**
     * syncType comes from msg.obj of the message that built the confirmation dialog.
     */
    SyncOptionClickListener(SettingsMessageHandler handler, int syncType) {
        owner = handler;
        this.syncType = syncType;
    }

    @Override
    public void onClick(View view) {
        switch (syncType) {
            case 1: {
                SinaAuth.getInstance(owner.settingsActivity.getApplicationContext()).clearSession();
                break;
            }
            case 2: {
                QqAuth.getInstance(owner.settingsActivity.getApplicationContext()).clearSession();
                break;
            }
            case 3: {
                RenrenAuth.getInstance(owner.settingsActivity.getApplicationContext()).clearSession();
                break;
            }
            case 4: {
                BaiduAuth.getInstance(owner.settingsActivity.getApplicationContext()).clearSession();
                break;
            }
            case 5: {
                CalendarSyncManager.getInstance(owner.settingsActivity.getApplicationContext()).clearSession();
                break;
            }
            case 6: {
                XiaoMiTokenStore.getInstance(owner.settingsActivity.getApplicationContext()).clear();
                break;
            }
            default:
                break;
        }
        // startClearAccount runs for every syncType, including values that match no case.
        owner.settingsActivity.startClearAccount();
    }
}
