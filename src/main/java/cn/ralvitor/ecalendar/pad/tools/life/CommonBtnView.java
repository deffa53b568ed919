/*
 * Draws an outlined rounded rectangle that fills the view, with optional text centered inside, all
 * in the theme color. The color is read from AppConstants.themeColor once at construction, and
 * setViewText stores new text and invalidates so onDraw repaints.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class CommonBtnView extends View {
  private final Paint paint;
  private String text="";
  private final Context context;
  private int color;

  public CommonBtnView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    paint = new Paint();
    paint.setAntiAlias(true);
    this.color = AppConstants.themeColor;
    // A single STROKE paint draws both the outline and the text, so the glyphs are stroked as
    // well.
    paint.setStyle(Paint.Style.STROKE);
  }

  /**
   * 量取的当前文字的宽度
   */
  private int measureTextWidth(Paint paint, String str) {
    // Compound assignment truncates the running sum to int at each step: widths 5.6 and 5.6 give
    // 5, then 10, not 11.2.
    int width = 0;
    float[] widths = new float[str.length()];
    paint.getTextWidths(str, widths);
    for (float x : widths) {
      width += x;
    }
    return width;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    paint.setColor(color);

    RectF rect = new RectF();
    rect.left = 0;
    rect.top = 0;
    rect.right = width;
    rect.bottom = height;

    // Corner radius is 3dp on both axes.
    canvas.drawRoundRect(rect, ViewUtils.dip2px(context, 3.0F), ViewUtils.dip2px(context, 3.0F), paint);

    if (!TextUtils.isEmpty(text)) {
      paint.setTextSize(ViewUtils.dip2px(context, 12.0F));
      paint.setColor(color);

      int textWidth = this.measureTextWidth(this.paint, this.text);

      // x centers the measured width with integer division. The baseline is (height + 12dp)/2,
      // which puts it half the text size below center: at height 60px with 12dp = 36px it is 48.
      canvas.drawText(
       this. text,
          (width - textWidth) / 2,
          (height + ViewUtils.dip2px(context, 12.0F))/2,
          paint
      );
    }




    super.onDraw(canvas);
  }

  public void setViewText(String text) {
    this.text=text;
    invalidate();
  }
}
