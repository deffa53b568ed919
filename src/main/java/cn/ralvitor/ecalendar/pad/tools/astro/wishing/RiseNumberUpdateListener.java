/*
 * Does the same end-of-run bookkeeping as RiseNumberFormatListener but shows the animated value's
 * raw toString, for example an Integer 42 as "42".
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.animation.ValueAnimator;

class RiseNumberUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RiseNumberTextView textView;

    RiseNumberUpdateListener(RiseNumberTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.setText(animation.getAnimatedValue().toString());
        // A fraction of 1 marks the final frame. State goes back to 0 and animCount grows by one
        // for each completed run.
        if(animation.getAnimatedFraction()>=1){
            textView.state = 0;
            textView.animCount += 1;
            if (textView.mEndListener != null) textView.mEndListener.onEnd();
        }
    }

}
