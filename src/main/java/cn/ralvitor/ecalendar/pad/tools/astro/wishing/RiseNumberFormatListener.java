/*
 * Writes each animated value into a RiseNumberTextView through the view's decimalFormat. On the
 * last frame it resets the view's state, counts the finished run and tells the end listener, if
 * one is set.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.animation.ValueAnimator;

class RiseNumberFormatListener implements ValueAnimator.AnimatorUpdateListener {

    final RiseNumberTextView textView;

    RiseNumberFormatListener(RiseNumberTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is parsed from its string form, so an Integer 42 and a Float 12.5 both become
        // a float before formatting.
        textView.setText(
                textView.decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
        if(animation.getAnimatedFraction()>=1){
            textView.state = 0;
            textView.animCount += 1;
            if (textView.mEndListener != null) textView.mEndListener.onEnd();
        }
    }

}
