/*
 * Looks up the six views a CalendarToolsCard needs from its inflated layout and assigns them to
 * the card's fields; a missing id or a wrong type makes the lookup fail with the quoted
 * description. No click listeners are installed, so unbind() only clears the target and nulls the
 * fields, and it throws if called twice.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class CalendarToolsCard_ViewBinding implements Unbinder {
    private CalendarToolsCard target;

    public CalendarToolsCard_ViewBinding(CalendarToolsCard target, View source) {
        this.target = target;

        // The title image is fetched as a plain View, with no type check.
        target.imgTitle = Utils.findRequiredView(source, R.id.img_title, "field 'imgTitle'");
        target.poffAdTitleTv = Utils.findRequiredViewAsType(source, R.id.poff_ad_title_tv, "field 'poffAdTitleTv'", TextView.class);
        target.poffAdBannerView = Utils.findRequiredViewAsType(source, R.id.poff_ad_banner_view, "field 'poffAdBannerView'", RoundedImageView.class);
        target.poffAdGridView = Utils.findRequiredViewAsType(source, R.id.poff_ad_grid_view, "field 'poffAdGridView'", GridViewInScrollView.class);
        target.layout_huangliandyunshi_parent = Utils.findRequiredViewAsType(source, R.id.layout_huangliandyunshi_parent, "field 'layout_huangliandyunshi_parent'", ConstraintLayout.class);
        // This inner ad layout is separate from the card itself, which is also an ETADLayout; the
        // card sends banner ad info and clicks to this one.
        target.mETADLayout = Utils.findRequiredViewAsType(source, R.id.et_adlayout, "field 'mETADLayout'", ETADLayout.class);
    }

    @Override
    public void unbind() {
        CalendarToolsCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgTitle = null;
        target.poffAdTitleTv = null;
        target.poffAdBannerView = null;
        target.poffAdGridView = null;
        target.layout_huangliandyunshi_parent = null;
        target.mETADLayout = null;
    }
}
