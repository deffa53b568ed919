/*
 * Sets the text view's height on each frame to contentHeight + heightDelta × interpolated time.
 * For example, with 100 and 140 at time 0.5, the height is 170.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FoldAnimation extends Animation {
    final FestivalDetailsIntroduceView view;

    FoldAnimation(FestivalDetailsIntroduceView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.contentView.setHeight((int) (view.contentHeight + view.heightDelta * interpolatedTime));
    }
}
