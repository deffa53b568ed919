/*
 * Pairs a guide item's view with the animation to play on it, so the mask layout can queue, start
 * and cancel them by index.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide;

import android.view.View;
import android.view.animation.Animation;

public class GuideItemHolder {

    private View view;
    private Animation animation;
    
    public void setView(View v) {
        view = v;
    }
    public View getView() {
        return view;
    }
    
    public Animation getAnimation() {
        return animation;
    }
    public void setAnimation(Animation a) {
        animation = a;
    }
}
