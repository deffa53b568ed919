/*
 * Animates a view open by growing its layout height from 0 to a fixed target over the animation's
 * run. The framework calls applyTransformation repeatedly with the interpolated progress, and each
 * call rewrites the height and requests a new layout pass.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final Activity activity;
    final View view;
    final int targetHeight;

    ExpandAnimation(Activity activity, View view, int targetHeight) {
        this.activity = activity;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 通过参数interpolatedTime,将整个的过程分成若干份,每一次回调,改变参数height的大小,即一步步改变布局高度
        if (interpolatedTime == 0) {
            // 刚开始,将展开的父容器高度改为0,并将显示设为可见
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
            // 请求重新布局
            view.requestLayout();
        } else {
            // 根据之前已经保存起来的孩子的高度(targetHeight),与参数值一起决定父容器的高度
            view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
            // 请求重新布局
            view.requestLayout();
        }
    }

    /**
     * 动画会改变视图的边界
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
