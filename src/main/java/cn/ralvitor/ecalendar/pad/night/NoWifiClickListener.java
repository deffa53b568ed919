/*
 * Click listener that sends the no-Wi-Fi play broadcast through the play view's context; it
 * changes no state itself.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Intent;
import android.view.View;

class NoWifiClickListener implements View.OnClickListener {

    private final NightPlayView playView;

    NoWifiClickListener(NightPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        playView.context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.PLAY.NOWIFI"));
    }
}
