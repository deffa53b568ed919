/*
 * When run, checks that the ad layout is visible and lies within its visibleTop to visibleBottom
 * range, and only then reports an exposure of its adItem. Exceptions from the ad item are printed
 * and swallowed, and a null adItem reports nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ExposureCheckRunnable implements Runnable {
    final ETADLayout layout;

    ExposureCheckRunnable(ETADLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.getVisibility() == View.VISIBLE
                && layout.isViewVisible(layout.visibleTop, layout.visibleBottom)) {
            try {
                if (layout.adItem != null) {
                    // forceView items report on every visible run and never touch showTime. Other
                    // items report at most once per 10 seconds: with showTime 0, a run at 4 s does
                    // nothing and a run at 12 s reports and resets showTime.
                    if (layout.adItem.forceView()) {
                        layout.adItem.onExposured(layout);
                    } else if (System.currentTimeMillis() - layout.adItem.showTime > 10
                            * 1000) {
                        layout.adItem.onExposured(layout);
                        layout.adItem.showTime = System.currentTimeMillis();
                        ViewUtils.log("peacock---->event_type: ad --> " + layout.adItemId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
