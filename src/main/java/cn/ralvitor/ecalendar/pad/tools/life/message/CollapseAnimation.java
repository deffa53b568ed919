package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height from targetHeight to 0 as the animation runs, then hides it; the
 * reverse of ExpandAnimation.
 */
class CollapseAnimation extends Animation {
    final View view;
    final int targetHeight;

    CollapseAnimation(Activity activity, View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().height = targetHeight - (int) (targetHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
