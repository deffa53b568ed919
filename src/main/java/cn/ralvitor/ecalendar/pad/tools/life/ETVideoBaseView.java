/*
 * Abstract RelativeLayout that passes the three standard view constructors straight through and
 * requires each subclass to supply playVideo, so playback can be started through this type.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public  abstract class ETVideoBaseView extends RelativeLayout {

    public ETVideoBaseView(Context context) {
        super(context);
    }

    public ETVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETVideoBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public abstract void playVideo();
}
