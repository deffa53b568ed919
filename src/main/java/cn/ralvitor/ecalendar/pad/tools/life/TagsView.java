/*
 * Draws a filled tag with rounded corners across the whole view, in a default colour, with white
 * text centred on top when the text is not empty. One Paint is reused for the background and the
 * text, so its colour and text size are set again on every draw.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class TagsView extends View {

	private final Paint paint;
	private final Context context;
	private int backgroundColor;
	private int textColor;
    private String text = ""; // 显示的文字
    private boolean showText = true;

	public TagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		paint=new Paint();
        paint.setAntiAlias(true);  
        backgroundColor=AppConfig.defaultColor;
        textColor=Color.WHITE;
        paint.setStyle(Paint.Style.FILL);
	}
	
	@Override  
	protected void onDraw(Canvas canvas) {  
	    int w=getWidth();
	    int h=getHeight();
	    paint.setColor(backgroundColor);
	    RectF r2 = new RectF();
		r2.left = 0;
		r2.top = 0;
		r2.right = w;
		r2.bottom = h;
		// Both corner radii are 1dp converted to pixels, so the corners are only slightly rounded.
		canvas.drawRoundRect(r2,  ViewUtils.dip2px(context, 1F), ViewUtils.dip2px(context, 1F), paint);
		if(!TextUtils.isEmpty(text) ){
			paint.setTextSize(ViewUtils.dip2px(context, 14F));
			paint.setColor(textColor);
			// The text width comes from per-character widths, and it is rounded down as it is
			// summed.
			int textWidth = measureText(paint, text);
			// Integer halves centre the text. For w=100 and a width of 40, x is 30. The baseline
			// is (h + 14dp) / 2, which puts it about half the text size below the vertical middle.
			canvas.drawText(text, (w - textWidth) / 2, (h + ViewUtils.dip2px(context, 14F)) / 2, paint);
		}
		super.onDraw(canvas);
	}
	
	private int measureText(Paint paint, String text) {
		float[] w = new float[text.length()];
		paint.getTextWidths(text, w);
		int textw = 0;
		for (float x : w) {
			// The compound add casts to int after each character, so widths 10.6 and 10.6 sum to
			// 20, not 21.2.
			textw += x;
		}
		return textw;
	}

}
