/*
 * A LinearLayout that hosts an inflated loading layout filling itself and spins its image while
 * shown. Both constructors run initView, which builds one endless one-second rotation about the
 * image centre. Overriding setVisibility keeps the inner root in step and starts or clears the
 * spin, so callers drive the animation only through setVisibility; construction alone does not
 * start it.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.padcalendar.R;

public class HeadLoadingView extends LinearLayout {

    private LinearLayout rootLayout;
    private ImageView loadingImage;

    private RotateAnimation rotateAnimation;

    public HeadLoadingView(Context context) {
        super(context);
        initView();
    }

    public HeadLoadingView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_head_loading, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        loadingImage = (ImageView) rootView.findViewById(R.id.iv_loading);

        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The inner root is hidden and shown with the outer view, so GONE also collapses its
        // content.
        rootLayout.setVisibility(visibility);
        // Both INVISIBLE and GONE clear the rotation; only VISIBLE restarts it from the beginning.
        if (visibility == VISIBLE) {
            loadingImage.startAnimation(rotateAnimation);
        } else {
            loadingImage.clearAnimation();
        }
    }
}
