/*
 * Broadcast receiver that maps night-talk action strings to calls on NightPlayView. A status
 * notice refreshes the play state and the history dialog, the cancel action resets the player, the
 * next-item action shows NightTalkManager.liveProgram, the Wi-Fi action shows the stop dialog, and
 * the unbind action is ignored.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;

class NightPlayReceiver extends BroadcastReceiver {

    private final NightPlayView playView;

    NightPlayReceiver(NightPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A null action returns early, because a switch on a null String throws
            // NullPointerException.
            if (action == null) {
                return;
            }
            switch (action) {
                case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS":
                    playView.updatePlayState();
                    playView.refreshHistoryDialog();
                    break;
                case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE":
                    playView.resetPlayer();
                    break;
                case "action_unbind_service":
                    break;
                case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI":
                    RadioItemBean item = NightTalkManager.liveProgram;
                    playView.setPlayItem(item, true);
                    break;
                case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.WIFI.DIALOG":
                    playView.showStopDialog();
                    break;
            }
        } catch (Exception e) {
            // Exceptions from the play view calls are printed here and do not propagate out of
            // onReceive.
            e.printStackTrace();
        }
    }
}
