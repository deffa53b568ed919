/*
 * Leaves a page a tiny bit narrower by setting its horizontal scale to 0.999, whatever its
 * position.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class SlightShrinkPageTransformer implements ViewPager.PageTransformer {
    /**
     * One shared instance; ChainablePageTransformer uses it as its default first step.
     */
    public static final ViewPager.PageTransformer sharedInstance = new SlightShrinkPageTransformer();

    @Override
    public void transformPage(View view, float position) {
        // Slightly shrinks the page horizontally
        view.setScaleX(0.999f);
    }
}
