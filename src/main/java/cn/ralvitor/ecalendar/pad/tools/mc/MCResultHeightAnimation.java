/*
 * Resizes MCResult's flow view on each animation frame. It sets flowHeight to animStartHeight plus
 * animHeightDelta scaled by the interpolated time, writes that into the view's layout params and
 * requests layout so the height takes effect.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class MCResultHeightAnimation extends Animation {
    final MCResult result;

    MCResultHeightAnimation(MCResult mc) {
        result = mc;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        result.flowHeight = (int) (result.animStartHeight + result.animHeightDelta * interpolatedTime);
        result.myFlowViewHorizontal.getLayoutParams().height = result.flowHeight;
        result.myFlowViewHorizontal.requestLayout();
    }
}
