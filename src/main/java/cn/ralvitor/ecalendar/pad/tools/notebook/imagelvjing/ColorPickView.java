/*
 * Paints a horizontal strip running evenly through eight fixed colours, black to white, and turns
 * each touch into the colour at that x position for a listener. onSizeChanged builds the gradient
 * from the new width, onDraw fills the view with it, and onTouchEvent repeats the same even
 * spacing in code to find the colour.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour strip from black through the hues to white; a touch reports the colour under the finger.
 */
public class ColorPickView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.WHITE };
	private final Paint paint = new Paint();
	private OnColorChangedListener listener;

	public ColorPickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorPicked(OnColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null && getWidth() > 0) {
			// Example: width 700 and x 350 give 0.5 × 7 = 3.5, so green and cyan are blended half
			// and half; touches past either edge are clamped to the ends.
			float pos = Math.max(0f, Math.min(1f, event.getX() / getWidth())) * (COLORS.length - 1);
			// At the right edge pos is 7, and capping i at 6 blends magenta into white with weight
			// 1, giving white without reading past the array.
			int i = Math.min((int) pos, COLORS.length - 2);
			listener.onColorChanged(ColorUtils.blendARGB(COLORS[i], COLORS[i + 1], pos - i));
		}
		// Returns true even without a listener, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}
}
