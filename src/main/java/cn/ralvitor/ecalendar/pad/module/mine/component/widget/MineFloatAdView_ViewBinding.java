/*
 * Binds MineFloatAdView to its inflated layout. The constructor looks up the ad image and the ad
 * layout by id, checks their types, and stores them in the target's fields. It also attaches a
 * click listener, built with this binding and the target, to the close image. unbind reverses this
 * once by clearing both fields and detaching the listener.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class MineFloatAdView_ViewBinding implements Unbinder {
    private MineFloatAdView target;

    private View closeView;

    public MineFloatAdView_ViewBinding(MineFloatAdView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must keep both ids with these types.
        target.mFloatAdImg = Utils.findRequiredViewAsType(source, R.id.float_ad_img, "field 'mFloatAdImg'", ImageView.class);
        target.mFloatAdLayout = Utils.findRequiredViewAsType(source, R.id.float_ad_layout, "field 'mFloatAdLayout'", ETADLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.float_close_img, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new MineFloatAdViewClickListener(this, target));
    }

    @Override
    public void unbind() {
        MineFloatAdView target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFloatAdImg = null;
        target.mFloatAdLayout = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
