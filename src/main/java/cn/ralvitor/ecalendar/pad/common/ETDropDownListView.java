/*
 * Lets the user pull a header image taller by dragging past the top of the list, shrinks it back
 * on release, and asks the registered listener to refresh if it was pulled far enough.
 * overScrollBy grows the image and sets refreshPending. onTouchEvent starts a HeightAnimation back
 * to the resting height on up or cancel, and the animation's end callback reads and clears the
 * flag. setParallaxImageView must be called after the image has been laid out, because it records
 * the current height as the resting height.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.HeightAnimation;

public class ETDropDownListView extends ETBaseListView {

    // ImageView对象
    private ImageView parallaxImageView;
    private int headerHeight;

    private int maxHeaderHeight;
    /**
     * The image must grow more than this 40 dp pull distance above its resting height before a
     * refresh is queued; the maximum height allows twice this distance.
     */
    private int triggerDistance = ViewUtils.dip2px(ApplicationManager.appContext, 40f);
    private boolean refreshPending = false;
    private OnFindRefreshListener onFindRefreshListener;

    /**
     * 注册回调监听器
     *
     * @param onFindRefreshListener
     */
    public void setOnFindRefreshListener(OnFindRefreshListener onFindRefreshListener) {
        this.onFindRefreshListener = onFindRefreshListener;
    }

    public ETDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETDropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the event first and its result is returned unchanged; the switch
        // below only adds the spring-back on up and cancel.
        final boolean result = super.onTouchEvent(event);

        // 检测MotionEvent事件的触发类型
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 用户按下操作
                break;
            case MotionEvent.ACTION_CANCEL:
                // 手势被取消：不触发刷新，但仍将图片回缩（继续执行下面的抬起逻辑）
                refreshPending = false;
            case MotionEvent.ACTION_UP:
                // 用户抬起操作
                if (parallaxImageView != null) {
                    // 将视差ImageView的大小回缩至默认大小
                    final HeightAnimation animation = new HeightAnimation(parallaxImageView, headerHeight);
                    animation.setAnimationListener(new RefreshAnimationListener());
                    // 只有在显示的时候执行动画，否则每次都会执行...
                    if (parallaxImageView.getVisibility() == View.VISIBLE) {
                        parallaxImageView.startAnimation(animation);
                    }
                }
                break;
        }
        return result;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only a finger dragging past the top counts here: deltaY is negative in that case, and
        // over-scroll that does not come from touch has isTouchEvent false.
        if (isTouchEvent && deltaY < 0 && parallaxImageView != null && parallaxImageView.getVisibility() == View.VISIBLE) {
            // 手指移动一定距离之后，处理ImageView的间距
            final int newHeight = (int) (parallaxImageView.getHeight() + Math.abs((deltaY / 3.0f)));
            // 让ImageView缩至最大Size后就不再继续放大了
            int height = Math.min(newHeight, maxHeaderHeight);

            // Once this flag is set, it stays true until a cancel or until the spring-back
            // animation ends.
            if (height - headerHeight > triggerDistance) {
                refreshPending = true;
            }
            parallaxImageView.getLayoutParams().height = height;
            parallaxImageView.requestLayout();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setParallaxImageView(ImageView imageView) {
        if (imageView != null) {
            parallaxImageView = imageView;
            headerHeight = parallaxImageView.getHeight();
            // Example: a 150 px resting height with a 60 px trigger caps the image at 150 + 120 =
            // 270 px. A null argument keeps the previous image.
            maxHeaderHeight = headerHeight + triggerDistance * 2;
        }
    }

    public interface OnFindRefreshListener {
        void onFindRefresh();
    }

    private class RefreshAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The flag is cleared before the listener is called, so another animation end does not
            // fire the refresh again.
            if (refreshPending) {
                refreshPending = false;
                if (onFindRefreshListener != null) {
                    onFindRefreshListener.onFindRefresh();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
