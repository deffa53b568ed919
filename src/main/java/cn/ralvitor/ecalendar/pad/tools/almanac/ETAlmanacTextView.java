/*
 * TextView whose every constructor loads iconfont.ttf from the app assets as its typeface.
 * Private-use characters set as its text therefore draw with that font's glyphs. Each instance
 * creates its own Typeface from the asset.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ETAlmanacTextView extends TextView {
    private void initTypeface() {
        Typeface tf = Typeface.createFromAsset(this.getResources().getAssets(), "iconfont.ttf");
        this.setTypeface(tf);
    }

    public ETAlmanacTextView(Context context) {
        super(context);
        initTypeface();
    }

    public ETAlmanacTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public ETAlmanacTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }
}
