/*
 * Holds the settings for one guide item: a view inflated from a layout, the side of the anchor it
 * sits on, pixel offsets, an optional animation and whether touches on it count as hits. Each
 * setter returns the builder so calls chain, and the mask layout reads the public fields directly.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

public class GuideBuilder {

    public Context context;
    public Side side = Side.BOTTOM;
    public View inflatedView;
    public float marginTop = 0;
    public float marginBottom = 0;
    public float marginLeft = 0;
    public float marginRight = 0;
    public Animation animation;
    public boolean touchable;

    public GuideBuilder(Context context) {
        this.context = context;
    }

    public GuideBuilder setSide(Side side) {
        this.side = side;
        return this;
    }

    /**
     * Arguments go left, right, top, bottom; the layout adds the left and top offsets and
     * subtracts the right and bottom ones.
     */
    public GuideBuilder setMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
        this.marginRight = rightMargin;
        this.marginLeft = leftMargin;
        this.marginTop = topMargin;
        this.marginBottom = bottomMargin;
        return this;
    }

    public GuideBuilder inflate(int resId) {
        this.inflatedView = LayoutInflater.from(this.context).inflate(resId, null, false);
        return this;
    }

    public GuideBuilder setAnimation(Animation anim) {
        animation = anim;
        return this;
    }
    
    public GuideBuilder setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public enum Side {
        LEFT, RIGHT, TOP, BOTTOM
    }
}
