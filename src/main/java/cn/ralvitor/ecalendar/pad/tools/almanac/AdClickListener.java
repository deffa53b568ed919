/*
 * Click listener that hands the ad bean of the GridItem it was built with to the ETADLayout's
 * jumpToAd, so a tap on that grid cell opens that cell's ad.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class AdClickListener implements View.OnClickListener {
    final GridAdapter outer;
    final ETADLayout layout;
    final GridItem item;

    AdClickListener(GridAdapter outer, ETADLayout layout, GridItem item) {
        this.outer = outer;
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        layout.jumpToAd(item.adBean);
    }
}
