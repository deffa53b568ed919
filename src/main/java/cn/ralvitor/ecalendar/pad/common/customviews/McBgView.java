/*
 * Draws a circular ring indicator. A red disc goes into an offscreen layer, and a band covering
 * the top progressValue pixels is composited onto it with DST_IN. A white disc inset by ringWidth
 * is then drawn over the centre, so only the outer ring shows. Nothing is drawn until setValue is
 * first called.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class McBgView extends View {
    private int viewSize;
    private Paint paint;
    private PorterDuffXfermode clipXfermode;
    private int progressValue;
    private int ringWidth;

    public McBgView(Context context) {
        this(context, null);
    }

    public McBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders this view in software, so the saveLayer and the DST_IN compositing below run
            // on the software renderer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        clipXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        ringWidth = ViewUtils.dip2px(context, 7f);
        paint = new Paint();
        paint.setAntiAlias(true);

        // onDraw is skipped until setValue posts setWillNotDraw(false).
        setWillNotDraw(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景圆
        int layerID = canvas.saveLayer(0, 0, viewSize, viewSize, null, Canvas.ALL_SAVE_FLAG);
        // After this 180-degree turn about the centre, a rectangle drawn at the layer's bottom
        // lands at the top on screen; for viewSize 100 and progressValue 30 it covers y 0 to 30.
        canvas.rotate(180, viewSize / 2, viewSize / 2);
        paint.setColor(getResources().getColor(R.color.color_e04d31));
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2, paint);

        //绘制透明的遮罩
        paint.setColor(getResources().getColor(R.color.white_20));
        // DST_IN keeps the red layer's pixels under the rectangle and multiplies their alpha by
        // the mask colour's alpha.
        paint.setXfermode(clipXfermode);
        canvas.drawRect(0, viewSize - progressValue, viewSize, viewSize, paint);

        paint.setXfermode(null);
        canvas.restoreToCount(layerID);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 - ringWidth, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSize = w;
    }

    /**
     * May be called from any thread, because the draw flag change and the redraw are posted.
     */
    public void setValue(int value) {
        post(() -> setWillNotDraw(false));
        progressValue = value;
        postInvalidate();
    }
}
