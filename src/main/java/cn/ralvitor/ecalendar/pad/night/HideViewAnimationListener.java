/*
 * Animation listener that sets the target view GONE once the animation ends, then asks the play
 * view to show its share hint. Start and repeat events do nothing.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

    private final NightPlayView playView;
    private final View target;

    HideViewAnimationListener(NightPlayView playView, View target) {
        this.playView = playView;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.setVisibility(View.GONE);
        playView.showShareHint();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
