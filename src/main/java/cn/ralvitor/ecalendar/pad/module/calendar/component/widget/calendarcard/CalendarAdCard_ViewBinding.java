/*
 * Connects CalendarAdCard's view fields to views found by resource id, and attaches
 * CalendarAdCardClickListener instances to the two close images that the constructor binds. The
 * constructor fails as soon as a required id is missing or has the wrong view type. unbind may run
 * once: it nulls every field set here and detaches both close listeners.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class CalendarAdCard_ViewBinding implements Unbinder {
  private CalendarAdCard target;

  /**
   * Both close views are kept so unbind can remove their listeners after the target's fields have
   * been cleared.
   */
  private View mAdCloseView;
  private View mThreePicCloseView;

  /**
   * Both close images get a CalendarAdCardClickListener built with this binding and the target.
   * big_ad_close_img is not bound here, so nothing in this class wires that case of onViewClicked.
   */
  public CalendarAdCard_ViewBinding(CalendarAdCard target, View source) {
    this.target = target;

    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ETNetworkImageView.class);
    target.mAdLogoImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_img, "field 'mAdLogoImg'", ETNetworkImageView.class);
    View view;
    // The close image is looked up as a plain View first, because the same view is needed both for
    // the typed field and for the click listener.
    view = Utils.findRequiredView(source, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
    target.mAdCloseImg = Utils.castView(view, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
    mAdCloseView = view;
    view.setOnClickListener(new CalendarAdCardClickListener(this,target));
    target.mAdTxt = Utils.findRequiredViewAsType(source, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
    target.mAdSourceTxt = Utils.findRequiredViewAsType(source, R.id.ad_source_txt, "field 'mAdSourceTxt'", TextView.class);
    target.mAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.ad_download_view, "field 'mAdDownloadTxt'", TextView.class);
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
    target.mAdOnePicLayout = Utils.findRequiredViewAsType(source, R.id.ad_one_pic_layout, "field 'mAdOnePicLayout'", ETADLayout.class);
    target.mLlThreePicParent = Utils.findRequiredViewAsType(source, R.id.ll_three_pic_parent, "field 'mLlThreePicParent'", ETADLayout.class);
    target.mTvThreePicAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_three_pic_ad_title, "field 'mTvThreePicAdTitle'", TextView.class);
    target.mEtImg1 = Utils.findRequiredViewAsType(source, R.id.et_img_1, "field 'mEtImg1'", ETNetworkImageView.class);
    target.mEtImg2 = Utils.findRequiredViewAsType(source, R.id.et_img_2, "field 'mEtImg2'", ETNetworkImageView.class);
    target.mEtImg3 = Utils.findRequiredViewAsType(source, R.id.et_img_3, "field 'mEtImg3'", ETNetworkImageView.class);
    target.mAdLogoThreePicImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_three_pic_img, "field 'mAdLogoThreePicImg'", ETNetworkImageView.class);
    target.mThreeAdSourceTxt = Utils.findRequiredViewAsType(source, R.id.three_ad_source_txt, "field 'mThreeAdSourceTxt'", TextView.class);
    target.mThreeAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.three_ad_download_view, "field 'mThreeAdDownloadTxt'", TextView.class);
    // The three-picture close image has no field on the target; it is kept only as
    // mThreePicCloseView for its listener.
    view = Utils.findRequiredView(source, R.id.ad_close_three_pic_img, "method 'onViewClicked'");
    mThreePicCloseView = view;
    view.setOnClickListener(new CalendarAdCardClickListener(this,target));
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException. The listeners are
   * removed after the fields are nulled, using the views this binding kept.
   */
  @Override
  public void unbind() {
    CalendarAdCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdImg = null;
    target.mAdLogoImg = null;
    target.mAdCloseImg = null;
    target.mAdTxt = null;
    target.mAdSourceTxt = null;
    target.mAdDownloadTxt = null;
    target.mNativeAdContainer = null;
    target.mAdOnePicLayout = null;
    target.mLlThreePicParent = null;
    target.mTvThreePicAdTitle = null;
    target.mEtImg1 = null;
    target.mEtImg2 = null;
    target.mEtImg3 = null;
    target.mAdLogoThreePicImg = null;
    target.mThreeAdSourceTxt = null;
    target.mThreeAdDownloadTxt = null;

    mAdCloseView.setOnClickListener(null);
    mThreePicCloseView.setOnClickListener(null);
    mAdCloseView = null;
    mThreePicCloseView = null;
  }
}
