package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title-bar button: a text view that keeps its button type (2 back, 13 today, 6/7 ring
 * on/off, 15/16 edit/done, ...) for the screens that switch it, and can show an image instead.
 */
public class ETIconButtonTextView extends TextView {
    private int buttonType;

    public ETIconButtonTextView(Context context) {
        super(context);
    }

    public ETIconButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETIconButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int type) {
        if (buttonType != type) {
            buttonType = type;
            invalidate();
        }
    }

    public void setImageResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }
}
