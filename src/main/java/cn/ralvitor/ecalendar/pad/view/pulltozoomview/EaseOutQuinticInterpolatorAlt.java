/*
 * Computes the same quintic ease-out curve as shifted times shifted^4 plus 1; for example t = 0.5
 * gives -0.03125 + 1 = 0.96875.
 */
package cn.ralvitor.ecalendar.pad.view.pulltozoomview;

import android.view.animation.Interpolator;

class EaseOutQuinticInterpolatorAlt implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float shifted = t - 1;
        return shifted * (shifted * shifted * shifted * shifted) + 1;
    }
}
