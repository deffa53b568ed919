/*
 * Animates an ImageView's layout height over 500 ms, from the height it had at construction to a
 * target height. Each frame writes the interpolated value into the layout params and requests a
 * layout.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.nineoldandroids.animation.IntEvaluator;

public class HeightAnimation extends Animation {
    private ImageView target;
    private int startHeight;
    private int endHeight;

    public HeightAnimation(ImageView target, int tH) {
        this.target = target;
        this.startHeight = target.getHeight();
        this.endHeight = tH;
        setDuration(500);
        setInterpolator(new OvershootInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // With start 100 and end 300, a fraction of 0.5 gives 200. The overshoot interpolator can
        // push the fraction above 1, so the height briefly goes past the target.
        Integer evaluate = new IntEvaluator().evaluate(interpolatedTime, startHeight, endHeight);
        target.getLayoutParams().height = evaluate;
        target.requestLayout();
    }
}
