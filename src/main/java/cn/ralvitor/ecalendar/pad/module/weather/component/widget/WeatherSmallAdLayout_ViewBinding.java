/*
 * Fills a WeatherSmallAdLayout's view fields with views found by id in a source view and attaches
 * click listeners to its two close images. unbind undoes all of this. The source must contain
 * every id used here, and unbind may run only once per binding. The layout's fields are valid from
 * construction until unbind.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class WeatherSmallAdLayout_ViewBinding implements Unbinder {
    /**
     * The layout being filled. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private WeatherSmallAdLayout target;

    /**
     * Kept so that unbind can remove the click listener from the single-picture close image.
     */
    private View adCloseView;

    /**
     * Kept for the same reason for the three-picture close image, which has no field on the
     * layout.
     */
    private View threePicCloseView;

    public WeatherSmallAdLayout_ViewBinding(WeatherSmallAdLayout target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is missing
        // or the view has the wrong type. Binding therefore fails at once instead of leaving a
        // null field.
        target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ETNetworkImageView.class);
        target.mAdLogoImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_img, "field 'mAdLogoImg'", ETNetworkImageView.class);
        // Looked up once as a plain View, so the same instance is cast into the field, remembered
        // for unbind and given its listener.
        View view = Utils.findRequiredView(source, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
        target.mAdCloseImg = Utils.castView(view, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
        adCloseView = view;
        view.setOnClickListener(new WeatherSmallAdLayoutClickListener(this, target));
        target.mAdTxt = Utils.findRequiredViewAsType(source, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ETADLayout.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mAdOnePicLayout = Utils.findRequiredViewAsType(source, R.id.ad_one_pic_layout, "field 'mAdOnePicLayout'", RelativeLayout.class);
        target.mLlThreePicParent = Utils.findRequiredViewAsType(source, R.id.ll_three_pic_parent, "field 'mLlThreePicParent'", LinearLayout.class);
        target.mTvThreePicAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_three_pic_ad_title, "field 'mTvThreePicAdTitle'", TextView.class);
        target.mEtImg1 = Utils.findRequiredViewAsType(source, R.id.et_img_1, "field 'mEtImg1'", ETNetworkImageView.class);
        target.mEtImg2 = Utils.findRequiredViewAsType(source, R.id.et_img_2, "field 'mEtImg2'", ETNetworkImageView.class);
        target.mEtImg3 = Utils.findRequiredViewAsType(source, R.id.et_img_3, "field 'mEtImg3'", ETNetworkImageView.class);
        target.mAdLogoThreePicImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_three_pic_img, "field 'mAdLogoThreePicImg'", ETNetworkImageView.class);
        target.mAdTagTxt = Utils.findRequiredViewAsType(source, R.id.ad_tag_txt, "field 'mAdTagTxt'", TextView.class);
        target.mBigAdTagTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_txt, "field 'mBigAdTagTxt'", TextView.class);
        // Only a listener is needed here, so there is no cast. Clicks reach the same onViewClicked
        // through WeatherSmallAdCloseListener.
        view = Utils.findRequiredView(source, R.id.ad_close_three_pic_img, "method 'onViewClicked'");
        threePicCloseView = view;
        view.setOnClickListener(new WeatherSmallAdCloseListener(this, target));
    }

    @Override
    public void unbind() {
        WeatherSmallAdLayout target = this.target;
        // A second call finds target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdImg = null;
        target.mAdLogoImg = null;
        target.mAdCloseImg = null;
        target.mAdTxt = null;
        target.mAdLayout = null;
        target.mNativeAdContainer = null;
        target.mAdOnePicLayout = null;
        target.mLlThreePicParent = null;
        target.mTvThreePicAdTitle = null;
        target.mEtImg1 = null;
        target.mEtImg2 = null;
        target.mEtImg3 = null;
        target.mAdLogoThreePicImg = null;
        target.mAdTagTxt = null;
        target.mBigAdTagTxt = null;

        // Removing the listeners drops their references to this binding and the layout.
        adCloseView.setOnClickListener(null);
        adCloseView = null;
        threePicCloseView.setOnClickListener(null);
        threePicCloseView = null;
    }
}
