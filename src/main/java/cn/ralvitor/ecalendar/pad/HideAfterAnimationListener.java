/*
 * Hides the like image when its animation ends and then asks MainBgView to show the share hint, so
 * the hint appears only after the like animation has fully played.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 动画结束后隐藏View并显示分享提示的监听
 */
class HideAfterAnimationListener implements Animation.AnimationListener {
    final ImageView imageView;
    final MainBgView mainBgView;

    HideAfterAnimationListener(MainBgView mainBgView, ImageView imageView) {
        this.mainBgView = mainBgView;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility 8 is GONE, so the finished image also stops taking layout space.
        this.imageView.setVisibility(8);
        this.mainBgView.showShareHint();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
