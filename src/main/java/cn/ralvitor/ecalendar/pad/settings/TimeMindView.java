/*
 * Draws a fill-level animation in a fixed 208 dp square, with a content bitmap sliding sideways
 * and rising behind a cover bitmap. start() runs a background loop that, every 40 ms, advances
 * offsetX, moves offsetY toward targetY and calls postInvalidate; onDraw then paints from those
 * offsets. stop() clears the running flag so the loop ends after its current pass. setData sets
 * the target height from a percentage and restarts the rise from the bottom.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class TimeMindView extends View implements Runnable {

    public TimeMindView(Context context) {
        super(context);
        init(context);
    }

    public TimeMindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeMindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * init creates an unstarted thread, and start() replaces it with a fresh one each time,
     * because a Thread can be started only once.
     */
    private Thread thread;
    private Bitmap coverBitmap, contentBitmap;// 封面位图，湖水位图
    private Paint paint;
    private int viewWidth, viewHeight;// 画面宽度、高度
    private int offsetX, offsetY;
    private int stepX, stepY;
    /**
     * volatile so that the loop thread sees the false written by stop() on the calling thread.
     */
    private volatile boolean running = false;
    private Rect srcRect, destRect;

    /**
     * Starts at -1 so the first setData call, even with 0, is never skipped as unchanged.
     */
    private int progress = -1;// 当前的进度
    private int targetY;// 目标位置的y坐标
    private Context context;

    private void init(Context context) {
        this.context = context;
        thread = new Thread(this);
        coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chart_water_cover);
        contentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chart_water_content);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        viewWidth = ViewUtils.dip2px(context, 208);
        viewHeight = ViewUtils.dip2px(context, 208);
        stepX = ViewUtils.dip2px(context, 4);
        stepY = ViewUtils.dip2px(context, 3);
        // Starting offsetY at viewHeight translates the content fully below the visible area until
        // the loop raises it.
        offsetY = viewHeight;// 初始偏移
        destRect = new Rect(0, 0, viewWidth, viewHeight);
        srcRect = new Rect();

    }

    public void start() {
        // A second call while running is ignored, so start() never launches a second loop thread.
        if (running) return;
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        running = false;
        thread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //去除外边框
        canvas.clipRect(0, 0, viewWidth, viewHeight - ViewUtils.dip2px(context, 2));
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.translate(0, offsetY);// 设置偏移
        // A source window viewWidth / 2 wide, starting at offsetX, is stretched across the whole
        // destRect, so shifting offsetX slides the content sideways.
        srcRect.set(offsetX, 0, offsetX + viewWidth / 2, viewHeight);
        canvas.drawBitmap(contentBitmap, srcRect, destRect, paint);
        canvas.restore();
        canvas.drawBitmap(coverBitmap, null, destRect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures exactly viewWidth by viewHeight, whatever the parent's specs ask for.
        int widthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(40);
                // offsetX wraps to 0 instead of overshooting. With viewWidth 416 px and stepX 8
                // px, it runs 0, 8, … 200 and then back to 0, since 200 + 8 reaches 208.
                if (offsetX + stepX >= viewWidth / 2) {// 到达单个波浪的末端，x坐标归0
                    offsetX = 0;
                } else {
                    offsetX += stepX;
                }
                // offsetY falls by stepY per tick and is clamped at targetY, so the content stops
                // exactly at the target and never rises past it.
                if (offsetY - stepY <= targetY) {// 到达目标位置，停在目标处
                    offsetY = targetY;
                } else {
                    offsetY -= stepY;// y坐标偏移步长
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Uses postInvalidate because this loop runs off the UI thread. It also runs after an
            // interrupted sleep, so that pass still redraws.
            postInvalidate();
        }
    }

    /**
     * Values above 100 are clamped to 100. targetY is the unfilled height, e.g. progress 25 with
     * viewHeight 416 gives 416 − 0.25 × 416 = 312. A changed value resets both offsets so the rise
     * starts again from the bottom, while a repeated value leaves the running animation alone.
     */
    public void setData(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        targetY = (int) (viewHeight - progress / 100.0f * viewHeight);
        offsetY = viewHeight;
        offsetX = 0;
    }
}
