/*
 * Handles message 1000 by shaking the owning WishHeadView's praise-count layout. The rotate
 * animation is built on first use and kept on the view, so every later shake reuses it.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class ShakeHandler extends Handler {

    final WishHeadView owner;

    ShakeHandler(WishHeadView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                if (owner.rotateAnimation == null) {
                    // Rotates between -6 and 6 degrees about the view's centre. Each pass takes
                    // 100 ms, and 10 reverse repeats make 11 passes, about 1.1 s of back and
                    // forth.
                    owner.rotateAnimation =
                            new RotateAnimation(-6, 6, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                    owner.rotateAnimation.setDuration(100);
                    owner.rotateAnimation.setRepeatCount(10);
                    owner.rotateAnimation.setRepeatMode(Animation.REVERSE);
                }
                // Only a present, visible layout shakes. clearAnimation drops any shake still
                // running, so the new one starts from the beginning.
                if (owner.praiseNumLayout != null
                        && owner.praiseNumLayout.getVisibility() == android.view.View.VISIBLE) {
                    owner.praiseNumLayout.clearAnimation();
                    owner.praiseNumLayout.startAnimation(owner.rotateAnimation);
                }
                break;
            default:
                break;
        }
    }

}
