/*
 * Scales pages down toward 0.95 as they move away from the centre and moves the horizontal pivot
 * with the position. It plugs into ChainablePageTransformer, so applyTransform runs after the
 * chained transformer and its scale values are the ones left on the page.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget.transform;

import android.annotation.TargetApi;
import android.view.View;

public class ZoomOutPageTransformer extends ChainablePageTransformer {


    private float minScale = 0.95f;

    @TargetApi(11)
    @Override
    public void applyTransform(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Integer division, so an odd width or height puts the pivot half a pixel left or up.
        view.setPivotY(pageHeight / 2);
        view.setPivotX(pageWidth / 2);

        if (position < -1) {
            /**
             * This page is way off-screen to the left.
             */
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            // Pivot at the right edge matches the value the position < 0 branch reaches at exactly
            // -1.
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            /**
             * Modify the default slide transition to shrink the page as well
             */
            if (position<0) {
                // Scale grows linearly from 0.95 at -1 to 1 at 0; at -0.5 it is 0.95 + 0.5 * 0.05
                // = 0.975.
                float scaleX = minScale + (1 + position) * (1 - minScale);
                float scaleY = minScale + (1 + position) * (1 - minScale);
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                // The pivot slides from the centre at 0 to the right edge at -1; at -0.5 it sits
                // at 0.75 of the width.
                view.setPivotX(pageWidth * (.5f + .5f * -position));
            } else {
                float scaleX = minScale + (1 - position) * (1 - minScale);
                float scaleY = minScale + (1 - position) * (1 - minScale);
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                // The pivot slides from the centre at 0 to the left edge at 1; at 0.5 it sits at
                // 0.25 of the width, so both sides meet the off-screen branches without a jump.
                view.setPivotX(pageWidth * (.5f * (1 - position)));
            }
        } else {
            /**
             * This page is way off-screen to the right.
             */
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}
