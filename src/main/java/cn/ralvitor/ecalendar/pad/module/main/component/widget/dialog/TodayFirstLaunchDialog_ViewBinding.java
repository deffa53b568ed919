/*
 * Fills TodayFirstLaunchDialog's eight view fields from the inflated layout and clears them on
 * unbind. It attaches no click listeners, so the close image and ad clicks are wired by the dialog
 * itself.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class TodayFirstLaunchDialog_ViewBinding implements Unbinder {
    private TodayFirstLaunchDialog target;

    public TodayFirstLaunchDialog_ViewBinding(TodayFirstLaunchDialog target, View source) {
        this.target = target;

        // Each lookup needs the id to exist with the stated type, so a layout lacking img_close
        // fails here rather than at the dialog's close-listener setup.
        target.mRoundImgAdCover = Utils.findRequiredViewAsType(source, R.id.round_img_ad_cover, "field 'mRoundImgAdCover'", RoundedImageView.class);
        target.mAdTypeImg = Utils.findRequiredViewAsType(source, R.id.ad_type_img, "field 'mAdTypeImg'", ImageView.class);
        target.mAdContentTv = Utils.findRequiredViewAsType(source, R.id.ad_content_tv, "field 'mAdContentTv'", TextView.class);
        target.mTvWatchMore = Utils.findRequiredViewAsType(source, R.id.tv_watch_more, "field 'mTvWatchMore'", TextView.class);
        target.mClAdParent = Utils.findRequiredViewAsType(source, R.id.cl_ad_parent, "field 'mClAdParent'", ConstraintLayout.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mImgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'mImgClose'", ImageView.class);
        target.etAdLayout = Utils.findRequiredViewAsType(source, R.id.etAdLayout, "field 'etAdLayout'", ETADLayout.class);
    }

    @Override
    public void unbind() {
        TodayFirstLaunchDialog target = this.target;
        // Works only once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, dialog code touching these fields, such as bindAd, would see null.
        target.mRoundImgAdCover = null;
        target.mAdTypeImg = null;
        target.mAdContentTv = null;
        target.mTvWatchMore = null;
        target.mClAdParent = null;
        target.mNativeAdContainer = null;
        target.mImgClose = null;
        target.etAdLayout = null;
    }
}
