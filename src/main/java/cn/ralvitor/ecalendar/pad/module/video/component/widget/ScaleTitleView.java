package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.b.b.d.a_2;

public class ScaleTitleView extends a_2 {
    /**
     * Titles scale between 0.83 and 1.0 as the pager moves.
     */
    private float minScale = 0.83f;//最小缩放比例

    public ScaleTitleView(Context context) {
        super(context);
    }

    //进入时按进度放大
    @Override
    public void a(int i, int i1, float enterPercent, boolean b) {
        super.a(i, i1, enterPercent, b);
        // An enterPercent of 0 gives 0.83, 0.5 gives 0.915 and 1 gives 1.0.
        this.setScaleX(minScale + (1.0f - minScale) * enterPercent);
        this.setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    //离开时按进度缩小
    @Override
    public void b(int i, int i1, float leavePercent, boolean b) {
        super.b(i, i1, leavePercent, b);

        // This mirrors entering: a leavePercent of 0 keeps 1.0 and 1 shrinks to 0.83.
        this.setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        this.setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void a(int i, int i1) {
        // Normal weight here, bold in b(int, int).
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void b(int i, int i1) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
