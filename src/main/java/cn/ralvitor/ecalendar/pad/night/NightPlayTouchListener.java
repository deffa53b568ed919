package cn.ralvitor.ecalendar.pad.night;

import android.view.MotionEvent;
import android.view.View;

class NightPlayTouchListener implements View.OnTouchListener {

    private final NightPlayView playView;

    NightPlayTouchListener(NightPlayView playView) {
        this.playView = playView;
    }

    /**
     * A null player counts as not playing, so touches are consumed until the service has supplied
     * one.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // consume the touch unless the player is playing
        return !(playView.player != null && playView.player.isPlaying());
    }
}
