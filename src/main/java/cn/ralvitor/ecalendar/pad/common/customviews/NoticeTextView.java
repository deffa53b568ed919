/*
 * A TextView that shortens text too wide for the view before each draw. It keeps the longest
 * prefix that ends just before a full-width comma, with "..." appended, or sets an empty string if
 * no such prefix fits.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字超出宽度时在中文逗号处截断并追加省略号
 */
public class NoticeTextView extends TextView {
    private String fullText = "";
    public NoticeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void ellipsizeText() {
        if(getPaint().measureText(fullText) > getWidth() ) {
            String s = "";
            int index = 0;
            // Each pass tries the prefix up to the next comma; s keeps the last candidate that
            // fit, so the loop stops at the first one too wide.
            while(fullText.indexOf("，",index)!=-1) {
                String candidate = fullText.substring(0, fullText.indexOf("，",index)) + "...";
                index = fullText.indexOf("，",index) + 1;
                if(getPaint().measureText(candidate) > getWidth()) {
                        setText(s);
                        fullText = s;
                        return;
                }
                s = candidate;
            }
            setText(s);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ellipsizeText();
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Any text set, including the shortened text set during drawing, replaces fullText, so
        // later draws measure the current text.
        fullText = text == null ? "" : text.toString();
    }
}
