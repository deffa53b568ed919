/*
 * Resizes the adapter's refresh hint view to each animated value, so the hint grows or shrinks
 * frame by frame.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import com.nineoldandroids.animation.ValueAnimator;

class HintAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DetailListAdapter host;

    HintAnimatorListener(DetailListAdapter host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator built from int values; any other value type throws
        // ClassCastException here.
        int h = ((Integer) animator.getAnimatedValue()).intValue();
        host.refreshHintView.setHeight(h);
    }


}
