/*
 * Draws a filled inner circle, an optional ring outline and an optional line of centered text, all
 * centered in the view and sized from the smaller half of its width or height. The two-argument
 * constructor reads colors, sizes and text from styled XML attributes into fields. init then
 * builds the three Paint objects from those fields, so the attributes must be read before init
 * runs. The setters change a field and its paint together, and the change shows on the view's next
 * draw.
 */
package cn.ralvitor.ecalendar.pad.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.padcalendar.R;

/**
 * 用处：查看罗盘-利用自定义View进行暂时布局
 */

public class CompassGodView extends View {
    //内圆背景颜色
    private int circleContentColor ;
    //圆环宽度
    private int ringWidth ;
    //圆环颜色
    private int ringColor ;
    //文字大小
    private int textSize ;
    //文字颜色
    private  int textColor ;
    //文字内容
    private  String text ;
    //内圆画笔
    private Paint circlePaint ;
    //圆环画笔
    private Paint ringPaint ;
    //文字画笔
    private Paint textPaint ;
    //文字高度
    private int textHeight ;

    /**
     * With no attributes, every color and size field is still zero and text is null. The paints
     * are therefore transparent and nothing visible is drawn until the setters are called.
     */
    public CompassGodView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化自定义控件属性
     */
    public CompassGodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indices below must follow the attribute order in the CompassGodView
        // styleable: 0 content color, 1 text, 2 text color, 3 text size, 4 ring color, 5 ring
        // width.
        TypedArray ta = context.obtainStyledAttributes(attrs, cn.ralvitor.ecalendar.R.styleable.CompassGodView);
        //按属性索引读取
        ringWidth = (int) ta.getDimension(5,0);
        ringColor = ta.getColor(4,getResources().getColor(R.color.trans));
        circleContentColor = ta.getColor(0,getResources().getColor(R.color.trans));
        textSize = (int) ta.getDimension(3,15);
        textColor = ta.getColor(2,getResources().getColor(R.color.trans));
        text = ta.getString(1);
        // The TypedArray is recycled once every value has been copied into fields, and init then
        // reads only those fields.
        ta.recycle();
        init();
    }

    private void init() {
        //初始化画笔对象
        ringPaint = new Paint() ;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(ringWidth);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleContentColor);
        circlePaint.setAntiAlias(true);
        textPaint = new Paint() ;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // The font size stands in for the text height. onDraw uses it to move the baseline down by
        // half, so the glyphs sit roughly on the vertical center.
        textHeight = (int) textPaint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth() ;
        int height = this.getHeight() ;
        int centerX = width/2 ;
        int centerY = height/2 ;
        //取出其中较小的值
        int minValue = centerX<centerY?centerX:centerY ;
        canvas.drawCircle(centerX,centerY,minValue-ringWidth,circlePaint);
        //需要区分setStrokeWidth与setTextSize的区别
        if (ringWidth > 0){
            // The stroke is centered on the radius. At radius 90 with width 10 it covers 85 to 95,
            // so the ring stays inside the 100-pixel bound.
            canvas.drawCircle(centerX,centerY,minValue-ringWidth,ringPaint);
        }
        //绘制文字
        if (!TextUtils.isEmpty(text))
            canvas.drawText(text,centerX,centerY+textHeight/2,textPaint);
    }

    public void setCircleContentColor(int circleContentColor) {
        this.circleContentColor = circleContentColor;
        circlePaint.setColor(this.circleContentColor);
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        ringPaint.setColor(this.ringColor);
    }

    /**
     * Only the stroke width changes here. The drawing radius in onDraw uses the field, so both
     * circles shrink or grow with the new width.
     */
    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        ringPaint.setStrokeWidth(ringWidth);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }
}
