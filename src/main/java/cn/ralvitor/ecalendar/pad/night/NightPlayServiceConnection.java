/*
 * Service connection that takes the player from a bound NightPlayService and hands it to the play
 * view.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NightPlayServiceConnection implements ServiceConnection {

    private final NightPlayView playView;

    NightPlayServiceConnection(NightPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        // The cast holds only for an in-process binding to NightPlayService. player is set before
        // resume runs, so resume sees the new player.
        NightPlayService.LocalBinder binder = (NightPlayService.LocalBinder) service;
        NightPlayService playService = binder.getService();
        playView.player = playService.getPlayer();
        playView.resume();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
