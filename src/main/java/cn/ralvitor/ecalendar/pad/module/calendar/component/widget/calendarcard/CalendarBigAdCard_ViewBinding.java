/*
 * Fills CalendarBigAdCard's view fields from the inflated layout by resource id and routes clicks
 * on the close image to CalendarBigAdCardClickListener. unbind reverses both steps. It is valid
 * only once per binding.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class CalendarBigAdCard_ViewBinding implements Unbinder {
    private CalendarBigAdCard target;
    private View closeView;

    public CalendarBigAdCard_ViewBinding(CalendarBigAdCard target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or the view has another type, so the layout must contain every one of these ids.
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mBigAdLayout = Utils.findRequiredViewAsType(source, R.id.big_ad_layout, "field 'mBigAdLayout'", ETADLayout.class);
        target.mBigAdTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_title_txt, "field 'mBigAdTxt'", TextView.class);
        target.mBigAdImg = Utils.findRequiredViewAsType(source, R.id.big_ad_img, "field 'mBigAdImg'", ETNetworkImageView.class);
        target.mBigAdLogoImg = Utils.findRequiredViewAsType(source, R.id.big_ad_logo_img, "field 'mBigAdLogoImg'", ETNetworkImageView.class);
        target.mBigAdSourceTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_source_txt, "field 'mBigAdSourceTxt'", TextView.class);
        target.mBigAdTagTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_tag_txt, "field 'mBigAdTagTxt'", TextView.class);
        target.mBigAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_download_view, "field 'mBigAdDownloadTxt'", TextView.class);
        // The close view is kept in a field so that unbind can remove its listener.
        closeView = Utils.findRequiredView(source, R.id.big_ad_close_img, "method 'onViewClicked'");
        closeView.setOnClickListener(new CalendarBigAdCardClickListener(this, target));
    }

    @Override
    public void unbind() {
        CalendarBigAdCard target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the card's view fields are null, so card methods that touch them must not
        // run.
        target.mNativeAdContainer = null;
        target.mBigAdLayout = null;
        target.mBigAdTxt = null;
        target.mBigAdImg = null;
        target.mBigAdLogoImg = null;
        target.mBigAdSourceTxt = null;
        target.mBigAdTagTxt = null;
        target.mBigAdDownloadTxt = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
