package cn.ralvitor.ecalendar.pad.night;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler of the play view's progress bar: it takes every touch, so the bar is not dragged,
 * and a tap (moved at most 15 px on both axes between down and up) toggles the player by the last
 * state seen by updatePlayState.
 */
class NightPlayTouchListener implements View.OnTouchListener {

    private final NightPlayView playView;
    private float x;
    private float y;

    NightPlayTouchListener(NightPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - x) <= 15 && Math.abs(event.getY() - y) <= 15 && playView.player != null) {
                    if (playView.isPlaying) {
                        playView.player.pausePlayback();
                    } else {
                        playView.player.startPlayback();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
