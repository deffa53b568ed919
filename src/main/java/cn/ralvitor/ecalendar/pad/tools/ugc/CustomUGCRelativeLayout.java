/*
 * A RelativeLayout that paints a white filled rectangle across the bottom of the screen and
 * registers a KeyboardVisibilityListener on its own view tree when built. The rectangle's top is
 * the screen height minus panelHeight minus 40 dp, taken from AppConfig's screen size rather than
 * the view's own size. panelHeight, enabled and resizeListener are package-private so other code
 * in the package can read and set them.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class CustomUGCRelativeLayout extends RelativeLayout {
    int panelHeight;
    boolean enabled = true;
    ResizeableScrollViewListener resizeListener;
    private Paint paint;

    public CustomUGCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomUGCRelativeLayout(Context context) {
        super(context);
        initView();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With panelHeight at its initial 270 dp, the rectangle covers the bottom 310 dp of the
        // screen.
        canvas.drawRect(new Rect(0, AppConfig.screenHeight - panelHeight - ViewUtils.dip2px(getContext(), 40), AppConfig.screenWidth, AppConfig.screenHeight),
                paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setResizeableScrollViewListener(ResizeableScrollViewListener r) {
        resizeListener = r;
    }

    private void initView() {
        // Both constructors route here, so the global layout listener is attached once per
        // instance.
        observeLayout(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        // Converted to pixels once, at construction.
        panelHeight = ViewUtils.dip2px(getContext(), 270);
    }

    private void observeLayout(View root) {
        KeyboardVisibilityListener listener = new KeyboardVisibilityListener(this, root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * This callback is held in resizeListener; this class never calls it itself.
     */
    public interface ResizeableScrollViewListener {
        void onResize(int w, int h);
    }
}
