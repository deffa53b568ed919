/*
 * Posts message 273 to the header's mRedPointTimer three seconds after an animation it listens to
 * ends; HeaderMessageHandler answers 273 by starting mRedPointAnimation.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import android.view.animation.Animation;

class HeaderAnimationListener implements Animation.AnimationListener {
    final MineHeaderView header;

    HeaderAnimationListener(MineHeaderView header) {
        this.header = header;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The timer can be null, and then nothing is scheduled.
        if (this.header.mRedPointTimer != null) {
            this.header.mRedPointTimer.sendEmptyMessageDelayed(273, 3000L);
        }
    }
}
