/*
 * TextView that always reports itself focused and outlines its bounds with a rounded stroke of 2dp
 * radius in AppConfig.themeColor. It also sets its text to the same theme color on each draw.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class LifeRoundTextView extends TextView {

	private Paint paint;
	private int cornerRadius = 0;
	private int lastColor = -1;

	public LifeRoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	public boolean isFocused() {
		// TextView's marquee scrolls only while the view is focused or selected, so returning true
		// lets it scroll without real focus.
		return true;
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		cornerRadius = ViewUtils.dip2px(getContext(), 2.0F);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (lastColor != AppConfig.themeColor) {
			setTextColor(AppConfig.themeColor);
		}
		paint.setColor(AppConfig.themeColor);
		RectF rec = new RectF();
		rec.left = 0;
		rec.top = 0;
		rec.right = getWidth();
		rec.bottom = getHeight();
		// The outline is drawn before super.onDraw so the text paints on top.
		canvas.drawRoundRect(rec, cornerRadius, cornerRadius, paint);
		super.onDraw(canvas);
	}

	public LifeRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}
}
