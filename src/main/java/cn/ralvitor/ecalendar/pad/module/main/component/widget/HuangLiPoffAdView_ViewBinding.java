/*
 * Fills HuangLiPoffAdView's view fields from the inflated layout and attaches listeners to its
 * three close buttons. ButterKnife.bind in the view's constructor finds this class by the target's
 * class name and builds it with the inflated root. unbind undoes all of it and can run only once.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class HuangLiPoffAdView_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which tests it to reject a second call.
     */
    private HuangLiPoffAdView target;

    /**
     * The three close views are kept only so unbind can remove their listeners.
     */
    private View adCloseOnePicView;

    private View adCloseThreePicView;

    private View adPoffCloseView;

    /**
     * source is the root inflated from layout_huangli_poff_ad in the view's constructor.
     */
    public HuangLiPoffAdView_ViewBinding(HuangLiPoffAdView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, when the id is absent from
        // source or the view has another class. A layout change that drops or retypes one of these
        // views therefore fails when the view is constructed.
        target.mTvOnePicAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_ad_title, "field 'mTvOnePicAdTitle'", TextView.class);
        target.mAdOnePicImg = Utils.findRequiredViewAsType(source, R.id.ad_one_pic_img, "field 'mAdOnePicImg'", ETNetworkImageView.class);
        target.mClOnePicParent = Utils.findRequiredViewAsType(source, R.id.cl_one_pic_parent, "field 'mClOnePicParent'", ConstraintLayout.class);
        target.mTvThreePicAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_three_pic_ad_title, "field 'mTvThreePicAdTitle'", TextView.class);
        target.mEtImg1 = Utils.findRequiredViewAsType(source, R.id.et_img_1, "field 'mEtImg1'",  ETNetworkImageView.class);
        target.mEtImg2 = Utils.findRequiredViewAsType(source, R.id.et_img_2, "field 'mEtImg2'", ETNetworkImageView.class);
        target.mEtImg3 = Utils.findRequiredViewAsType(source, R.id.et_img_3, "field 'mEtImg3'",  ETNetworkImageView.class);
        target.mAdLogoOnePicImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_one_pic_img, "field 'mAdLogoOnePicImg'", ETNetworkImageView.class);
        target.mAdLogoThreePicImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_three_pic_img, "field 'mAdLogoThreePicImg'", ETNetworkImageView.class);
        target.mLlThreePicParent = Utils.findRequiredViewAsType(source, R.id.ll_three_pic_parent, "field 'mLlThreePicParent'", LinearLayout.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ETADLayout.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mTvAdHintOnePic = Utils.findRequiredViewAsType(source, R.id.tv_ad_hint_one_pic, "field 'mTvAdHintOnePic'", TextView.class);
        target.mClPoffParent = Utils.findRequiredViewAsType(source, R.id.cl_poff_parent, "field 'mClPoffParent'", ConstraintLayout.class);
        target.mTvPoffTitle = Utils.findRequiredViewAsType(source, R.id.tv_poff_title, "field 'mTvPoffTitle'", TextView.class);
        target.mAdPoffImg = Utils.findRequiredViewAsType(source, R.id.ad_poff_img, "field 'mAdPoffImg'", ETNetworkImageView.class);
        target.mAdPoffSubTitle = Utils.findRequiredViewAsType(source, R.id.ad_poff_sub_title, "field 'mAdPoffSubTitle'", TextView.class);
        // One local is reused for the three close buttons. Each button gets a separate listener
        // class built with this binding and the target, and the ids are the ones onViewClicked
        // switches on.
        View view;
        view = Utils.findRequiredView(source, R.id.ad_close_one_pic_img, "method 'onViewClicked'");
        adCloseOnePicView = view;
        view.setOnClickListener(new HuangLiPoffAdFirstClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.ad_close_three_pic_img, "method 'onViewClicked'");
        adCloseThreePicView = view;
        view.setOnClickListener(new HuangLiPoffAdSecondClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.ad_poff_close_img, "method 'onViewClicked'");
        adPoffCloseView = view;
        view.setOnClickListener(new HuangLiPoffAdThirdClickListener(this,target));
    }

    @Override
    public void unbind() {
        HuangLiPoffAdView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvOnePicAdTitle = null;
        target.mAdOnePicImg = null;
        target.mClOnePicParent = null;
        target.mTvThreePicAdTitle = null;
        target.mEtImg1 = null;
        target.mEtImg2 = null;
        target.mEtImg3 = null;
        target.mAdLogoOnePicImg = null;
        target.mAdLogoThreePicImg = null;
        target.mLlThreePicParent = null;
        target.mAdLayout = null;
        target.mNativeAdContainer = null;
        target.mTvAdHintOnePic = null;
        target.mClPoffParent = null;
        target.mTvPoffTitle = null;
        target.mAdPoffImg = null;
        target.mAdPoffSubTitle = null;
        // Listeners are removed before the references are dropped, since they were built with this
        // binding and the target.
        adCloseOnePicView.setOnClickListener(null);
        adCloseOnePicView = null;
        adCloseThreePicView.setOnClickListener(null);
        adCloseThreePicView = null;
        adPoffCloseView.setOnClickListener(null);
        adPoffCloseView = null;
    }
}
