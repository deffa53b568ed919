/*
 * Pager title that adds scaling and weight changes on top of the color transition from its
 * MagicIndicator superclass. Scroll progress scales the title between minScale and full size:
 * entering grows toward 1.0 and leaving shrinks toward minScale, so a title crossing tabs moves
 * smoothly between the two. Selection switches it to a bold typeface and deselection back to
 * normal.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.83f;//最小缩放比例

    public ScaleTitleView(Context context) {
        super(context);
    }

    //进入时按进度放大
    @Override
    public void onEnter(int i, int i1, float enterPercent, boolean b) {
        super.onEnter(i, i1, enterPercent, b);
        // Linear from minScale at progress 0 to 1.0 at progress 1; enterPercent 0.5 gives 0.83 +
        // 0.17 * 0.5 = 0.915.
        this.setScaleX(minScale + (1.0f - minScale) * enterPercent);
        this.setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    //离开时按进度缩小
    @Override
    public void onLeave(int i, int i1, float leavePercent, boolean b) {
        super.onLeave(i, i1, leavePercent, b);

        // Mirror of onEnter: 1.0 at progress 0 down to minScale at 1; leavePercent 0.5 gives 1 -
        // 0.17 * 0.5 = 0.915.
        this.setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        this.setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void onDeselected(int i, int i1) {
        // Normal weight here, bold in onSelected(int, int).
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onSelected(int i, int i1) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
