package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view drawn in the iconfont.ttf asset, so the private-use characters set as its text
 * (e.g. "\ue609" like, "\ue611" liked) show as icons.
 */
public class ETIconTextView extends TextView {

    public ETIconTextView(Context context) {
        super(context);
        initTypeface();
    }

    public ETIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public ETIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), "iconfont.ttf"));
    }
}
