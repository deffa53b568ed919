/*
 * Eases animation progress out by returning (input - 1)^5 + 1, so 0 maps to 0 and 1 maps to 1.
 */
package cn.ralvitor.ecalendar.pad.view.pulltozoomview;

import android.view.animation.Interpolator;

class EaseOutQuinticInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return t*t*t*t*t + 1;
    }
}
