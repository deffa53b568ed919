/*
 * Draws a horizontal pill-shaped level bar. The left cap is lit once level reaches 1, the middle
 * is dim with half-opaque edges, and the right cap is lit at the maximum. A full-color fill runs
 * from the left cap's center in proportion to level over maxLevel. setLevel and setColors store
 * values and schedule a redraw, and nothing is drawn while maxLevel is not positive.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.padcalendar.R;

public class WishLevelView extends View {
    private Context context;
    private int dimColor;
    private int fullColor;
    private int halfColor;
    private float level;
    private float maxLevel;
    private Paint paint;
    
    private void initPaints() {
		this.fullColor = this.context.getResources().getColor(R.color.white);
		this.halfColor = this.context.getResources().getColor(R.color.white_50);
		this.dimColor = this.context.getResources().getColor(R.color.white_35);
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(0.0f);
	}

    public WishLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.maxLevel <= 0.0f) {
            return;
        }
        float width = (float) getWidth();
        float height = (float) getHeight();
        // With the fill style and no center, each 180-degree arc fills a half disk whose diameter
        // is the view height.
        if (this.level >= 1.0f) {
            this.paint.setColor(this.fullColor);
        } else {
            this.paint.setColor(this.dimColor);
        }
        canvas.drawArc(new RectF(1.0f, 1.0f, height - 1.0f, height - 1.0f), -90.0f, -180.0f, false, this.paint);
        this.paint.setColor(this.halfColor);
        // The middle is three strips between the cap centers: a 1px half-color top edge, a dim
        // body and a 1px half-color bottom edge.
        canvas.drawRect(height / 2.0f, 1.0f, (width - (height / 2.0f)) + 1.0f, 2.0f, this.paint);
        this.paint.setColor(this.dimColor);
        canvas.drawRect(height / 2.0f, 2.0f, (width - (height / 2.0f)) + 1.0f, height - 2.0f, this.paint);
        this.paint.setColor(this.halfColor);
        canvas.drawRect(height / 2.0f, height - 2.0f, (width - (height / 2.0f)) + 1.0f, height - 1.0f, this.paint);
        if (this.level >= this.maxLevel) {
            this.paint.setColor(this.fullColor);
        } else {
            this.paint.setColor(this.dimColor);
        }
        // left is the horizontal distance between the two cap centers, the span the progress fill
        // covers.
        float left = width - height;
        canvas.drawArc(new RectF(1.0f + left, 1.0f, width - 1.0f, height - 1.0f), 90.0f, -180.0f, false, this.paint);
        this.paint.setColor(this.fullColor);
        if (this.level >= 1.0f && this.level < this.maxLevel) {
            // For example, with width 200, height 20, maxLevel 5 and level 2, left is 180 and the
            // fill runs from x 10 to 10 + 72 = 82. At level 0 no fill is drawn.
            canvas.drawRect(height / 2.0f, 1.0f, (height / 2.0f) + (left * (this.level / this.maxLevel)), height - 1.0f, this.paint);
        } else if (this.level >= this.maxLevel) {
            canvas.drawRect(height / 2.0f, 1.0f, (width - (height / 2.0f)) + 1.0f, height - 1.0f, this.paint);
        }
    }

    public void setLevel(int maxLevel, int level) {
        this.maxLevel = (float) maxLevel;
        this.level = (float) level;
        postInvalidate();
    }

    public void setColors(int fullColor, int halfColor, int dimColor) {
        this.fullColor = fullColor;
        this.halfColor = halfColor;
        this.dimColor = dimColor;
        postInvalidate();
    }
}
